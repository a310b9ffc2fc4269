/*
 * Fills a RecyclerView with payment items, each row showing the item's title and name and, for
 * items with perks, up to two rows of app icons whose images Glide loads. The adapter holds the
 * current list and a flag, which updateItems replaces together before redrawing every row.
 * onBindViewHolder hands one item and the click callback to AmountViewHolder.bind. bind first
 * resets every view a recycled holder may have changed, then walks the item's perks, using each
 * info entry's order to pick the first or second icon row, and last wires the row click to the
 * callback.
 */
package app.payment.amount

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.resources.ViewIds
import com.eldevex.oxxo_core.payments.model.Item
import com.lannenia.mioxxo.R

/**
 * The listener is not called by the adapter itself; each bound row forwards its own Item to it
 * when tapped, so the caller learns which payment was picked.
 */
class AmountPaymentAdapter(val itemListener: (Item) -> Unit) :
    RecyclerView.Adapter<AmountPaymentAdapter.AmountViewHolder>() {
    /**
     * Backing list for every position the RecyclerView asks about; it is replaced by reference in
     * updateItems and starts empty, so getItemCount reports zero rows until the first update.
     */
    var items: List<Item> = emptyList()
    /**
     * Set only through updateItems and forwarded to every bind call alongside the item.
     */
    var hasPackage: Boolean = false
    override fun onBindViewHolder(holder: AmountViewHolder, position: Int) {
        // The tag carries the adapter position on the row view, so code holding only the View can
        // tell which entry it belongs to; it is rewritten on every bind because recycled views
        // move between positions.
        holder.itemView.tag = position
        // items[position] relies on the RecyclerView asking only for positions below getItemCount,
        // which reads the same list.
        holder.bind(items[position], itemListener, position, hasPackage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmountViewHolder {
        // Passing the parent with attachToRoot false lets the row layout use the parent's layout
        // params while leaving the RecyclerView to attach the view itself.
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_amount_payment,
                parent,
                false
            )
        return AmountViewHolder(view)
    }

    /**
     * The list and flag are swapped in one step and followed by a full refresh, so every visible
     * row is rebound against the new data; no per-item change events are sent, so no row
     * animations are run.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(
        itemsList: List<Item>,
        hasPackage: Boolean
    ) {
        items = itemsList
        this.hasPackage = hasPackage
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Must stay in step with items so that onBindViewHolder never indexes past the end of the
        // list.
        return items.size
    }

    /**
     * Looks up each child view on every bind through findViewById instead of caching references,
     * so the holder keeps no state of its own besides itemView.
     */
    class AmountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * bind writes the item's text and perk icons into the row in a fixed order: reset, then
         * perks, then click handler. Because recycled holders keep whatever an earlier item left
         * in them, skipping the reset step would leave icons or subtitles from another item
         * visible.
         */
        @SuppressLint("SetTextI18n")
        fun bind(item: Item,  itemListener: (Item) -> Unit, position: Int,hasPackage: Boolean) {
            // The price view shows item.title while the title view shows item.name; when perks are
            // present, the title view is overwritten again below with the perk's title.
            itemView.findViewById<TextView>(ViewIds.tvPricePack).text = item.title
            itemView.findViewById<TextView>(ViewIds.titlePayment).text = item.name
            // Holders are recycled, so both icon rows, the plus icons, the subtitle and the second
            // row are reset before the perks of this item are applied.
            hideSpareOneIcons()
            hideSpareTwoIcons()
            // Both plus icons start hidden, and they become visible again only when a perk row
            // lists more than five apps.
            itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus).visibility = View.GONE
            // Clearing the subtitle and the extra text means an item without an order-1 or order-2
            // entry shows empty text there instead of text left over from another item.
            itemView.findViewById<TextView>(ViewIds.subTitlePayment).text = ""
            // The second row stays hidden unless an order-2 entry is found; only order 2 turns it
            // back on.
            itemView.findViewById<View>(ViewIds.view2).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.tvEstraData).text = ""

            // When has_perks is true but perks is null, the safe call skips the loop, so the row
            // keeps the plain values set above: name as title, empty subtitle, no icons.
            if (item.has_perks){
                itemView.findViewById<TextView>(ViewIds.tvrRcommended).visibility = View.GONE
                // Every perk and every info entry is visited in list order and each write
                // overwrites the previous one, so when several entries share an order, the last
                // one decides the title, subtitle and icons of that row. Entries with any order
                // other than 1 or 2 change nothing.
                item.perks?.map { perk ->
                    perk.info_perk.map {
                        // Order 1 fills the first row of app icons, order 2 the second row
                        when (it.order) {
                            1 -> {
                                // Clearing the row again here drops icons placed by an earlier
                                // order-1 entry of the same item, so only the last such entry's
                                // apps stay visible.
                                hideSpareOneIcons()
                                // For an order-1 entry, the perk's title replaces the item name in
                                // the title view and the entry's own title fills the subtitle.
                                itemView.findViewById<TextView>(ViewIds.titlePayment).text = perk.title
                                itemView.findViewById<TextView>(ViewIds.subTitlePayment).text = it.title
                                itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus).visibility =
                                    View.GONE
                                // The counter counts every app in the list, including names that
                                // match no slot; an unmatched name still uses one of the five
                                // places but shows nothing.
                                var iconSpareCounter = 0
                                it.apps_perk.map {
                                    iconSpareCounter++
                                    // At most five icons are shown; more are marked by the plus icon
                                    if (iconSpareCounter <= 5) {
                                        // The slot is picked by app name, not by counter, so icons
                                        // always sit in the same place in the row whatever order
                                        // the list has. For example, apps Youtube, Facebook,
                                        // Tiktok light the sixth, first and ninth slots. A name
                                        // outside this list shows no icon.
                                        when (it.name) {
                                            "Twitter" -> {
                                                // Each branch makes its slot visible before Glide
                                                // loads the image into it, since the reset above set
                                                // every slot to GONE.
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneFifth))
                                            }
                                            "Snapchat" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneFourth))
                                            }
                                            "Instragram" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneThird))
                                            }
                                            "Facebook" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneFirst))
                                            }
                                            "Whatsapp" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneSecond))
                                            }
                                            "Youtube" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneSixth))
                                            }
                                            "Messenger" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneEighth))
                                            }
                                            "Netflix" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneSeventh))
                                            }
                                            "Tiktok" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneNine))
                                            }
                                            "Free Fire" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareOneTen))
                                            }
                                        }
                                    }
                                    // Trace with six apps: counts one to four keep the plus
                                    // hidden, count five leaves it as it was (hidden), and count
                                    // six shows it; the sixth app itself is not drawn, since the
                                    // name switch runs only up to five.
                                    if (iconSpareCounter > 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus).visibility =
                                            View.VISIBLE
                                    } else if (iconSpareCounter < 5) {
                                        // With fewer than five apps this branch keeps the plus
                                        // hidden on every pass; exactly five never reaches either
                                        // branch on its last pass, so the hidden state from count
                                        // four stays.
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus).visibility =
                                            View.GONE
                                    }
                                }
                            }
                            // Order 2 fills the second row the same way, but it shows the entry's
                            // title in the extra-data text and does not touch the title or
                            // subtitle of the row.
                            2 -> {
                                hideSpareTwoIcons()
                                // The second row is made visible only once an order-2 entry
                                // exists, so items whose perks lack one show a single icon row.
                                itemView.findViewById<View>(ViewIds.view2).visibility = View.VISIBLE
                                itemView.findViewById<TextView>(ViewIds.tvEstraData).text = it.title
                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus).visibility =
                                    View.GONE
                                // Counted separately from the first row, so each row gets its own
                                // limit of five icons and its own plus marker.
                                var iconSpareCounter = 0
                                it.apps_perk.map {
                                    iconSpareCounter++
                                    if (iconSpareCounter <= 5) {
                                        // Same name-to-slot mapping as the first row, applied to
                                        // the second row's views, so an app appears in the same
                                        // column in both rows.
                                        when (it.name) {
                                            "Twitter" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoFifth))
                                            }
                                            "Snapchat" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoFourth))
                                            }
                                            "Instragram" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoThird))
                                            }
                                            "Facebook" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoFirst))
                                            }
                                            "Whatsapp" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoSecond))
                                            }
                                            "Youtube" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoSixth))
                                            }
                                            "Messenger" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoEighth))
                                            }
                                            "Netflix" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoSeventh))
                                            }
                                            "Tiktok" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoNine))
                                            }
                                            "Free Fire" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen).visibility =
                                                    View.VISIBLE
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen)).load(it.image)
                                                    .into(itemView.findViewById(ViewIds.ivSpareTwoTen))
                                            }
                                        }
                                    }
                                    // Same plus rule as the first row: more than five apps shows
                                    // the second row's plus icon, and fewer than five keeps it
                                    // hidden.
                                    if (iconSpareCounter > 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus).visibility =
                                            View.VISIBLE
                                    } else if (iconSpareCounter < 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus).visibility =
                                            View.GONE
                                    }
                                }
                            }
                        }
                        itemView.findViewById<TextView>(ViewIds.subTitlePayment).visibility
                    }
                }
            }else{
                // Items without perks keep only the name and title set at the start, with both
                // icon rows hidden and the subtitle empty from the reset; the recommended label is
                // hidden here as well.
                itemView.findViewById<TextView>(ViewIds.tvrRcommended).visibility = View.GONE
            }
            // Set on every bind so the listener captures this bind's item; a recycled holder would
            // otherwise report the item it showed before.
            itemView.setOnClickListener { itemListener(item) }
        }

        /**
         * Hides all ten first-row slots. bind calls it both in the reset and again before each
         * order-1 entry, so no slot shown for an earlier item or entry survives.
         */
        fun hideSpareOneIcons() {
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen).visibility = View.GONE
        }
        /**
         * Second-row counterpart of hideSpareOneIcons, covering the same ten slots; the order of
         * the calls makes no difference, since each one only sets GONE.
         */
        fun hideSpareTwoIcons() {
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst).visibility = View.GONE
        }

    }

}
