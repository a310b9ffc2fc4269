/*
 * Fills a RecyclerView of payment amount options, one row per Item, from a list that the caller
 * replaces wholesale through setItems. Each bind writes the item's title and name and decides
 * whether the package card and the recommended label show. It also fills up to two groups of app
 * icons from the item's perks, loading each image with Glide into a slot fixed by app name. Rows
 * are recycled, so bind resets each icon group before filling it. Outcomes go back through the
 * TitleListener held by the adapter, and a tap on a row passes its Item to the click lambda.
 */
package app.payment.amount

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.google.android.material.card.MaterialCardView
import com.eldevex.oxxo_core.payments.model.Item
import com.lannenia.mioxxo.R
import com.bumptech.glide.Glide

/**
 * Takes the listener that receives the recommended and no-perks callbacks, and the lambda run with
 * the tapped row's Item; every row the adapter binds shares both.
 */
class ItemAdapter(
    private val listerTitle: TitleListener,
    private val itemListener:
        (item: Item) -> Unit
) :
    RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * Current rows; starts empty so getItemCount is 0 until setItems is called, and it is only
     * ever replaced as a whole, never edited here.
     */
    private var items: List<Item> = listOf()
    /**
     * One flag for the whole list, not per item; when false, every bound row first makes the
     * package card visible and shows the item's title in the recharge-cost text.
     */
    private var hasPackages = false
    /**
     * Holds the same listener as the constructor parameter; bind receives this field, not
     * listerTitle.
     */
    private var titleListener = listerTitle

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Stores the adapter position on the row view; it is overwritten on every bind, so a
        // recycled row carries the position it was last bound to.
        holder.itemView.tag = position
        // The adapter-wide flag and listener go to every row; position comes from RecyclerView and
        // is bounded by getItemCount.
        holder.bind(items[position], itemListener, titleListener, hasPackages)
    }

    /**
     * Every row uses the same layout and viewType is ignored; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_amount_payment,
                parent,
                false
            )
        )
    }

    /**
     * Replaces the list and the package flag, then rebinds every row, which the lint suppression
     * allows; rows that get rebound run bind again and so fire their listener callbacks again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(context: Context, itemsList: List<Item>, hasPackages: Boolean) {
        this.hasPackages = hasPackages
        // Keeps the given list object itself, not a copy.
        this.items = itemsList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Follows the last list given to setItems, and is 0 before the first call.
        return items.size
    }

    /**
     * Caches no child views; every bind looks each one up again by id inside the row.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Writes one Item into the row in a fixed order: texts, group-2 reset, package card,
         * perks, click listener. Later steps override earlier ones, so with several perks the last
         * perk decides the title text, the card and the recommended label.
         */
        fun bind(
            item: Item,
            itemListener: (item: Item) -> Unit,
            listenerTitleRecommended: TitleListener,
            hasPackages: Boolean
        ) {
            // The price text shows item.title, while the payment title starts as item.name and is
            // replaced by a perk title further down when the item has perks.
            itemView.findViewById<TextView>(ViewIds.tvPricePack).text = item.title
            itemView.findViewById<TextView>(ViewIds.titlePayment).text = item.name
            // The group-2 section starts hidden and empty, so a row recycled from an item that had
            // one shows it only when order 2 below is reached for this item.
            hideSpareTwoIcons()
            // The plus marker, view2 and the extra-data text are outside hideSpareTwoIcons, so
            // they are reset here next to it.
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus).setVisibility(View.GONE)
            itemView.findViewById<View>(ViewIds.view2).setVisibility(View.GONE)
            itemView.findViewById<TextView>(ViewIds.tvEstraData).text = ""

            // Only the false case touches the card here; when hasPackages is true the card keeps
            // whatever the perk step or the recycled row leaves. A VISIBLE set here lasts only if
            // has_perks is true and perks is null or empty, since each perk and the no-perks
            // branch set the card again.
            if (hasPackages == false) {
                itemView.findViewById<MaterialCardView>(ViewIds.cardViewWithPackage)
                    .setVisibility(View.VISIBLE)
                // Gets the same item.title as the price text above.
                itemView.findViewById<TextView>(ViewIds.rechargeCostWithoutPackage).text =
                    item.title
            }
            // Comparing with true sends both false and null to the else branch, which hides the
            // card and reports onNoPerks.
            if (item.has_perks == true) {
                // A null perks list is skipped by the safe call without reaching the else branch,
                // so that item fires neither callback.
                item.perks?.forEach {
                        perks->
                    itemView.findViewById<TextView>(ViewIds.titlePayment).text = perks.title
                    // Anything but true, null included if the field allows it, takes the else
                    // branch.
                    if (perks.recommended == true) {
                        itemView.findViewById<MaterialCardView>(ViewIds.cardViewWithPackage)
                            .setVisibility(View.VISIBLE)
                        itemView.findViewById<TextView>(ViewIds.tvrRcommended)
                            .setVisibility(View.VISIBLE)
                        // Fires once per recommended perk on every bind, so a rebind after
                        // scrolling or setItems reports the same item again.
                        listenerTitleRecommended.onRecommendedPerk()
                    } else {
                        // A later non-recommended perk hides the card and label that an earlier
                        // recommended perk showed, even though onRecommendedPerk has already
                        // fired.
                        itemView.findViewById<MaterialCardView>(ViewIds.cardViewWithPackage)
                            .setVisibility(View.GONE)
                        itemView.findViewById<TextView>(ViewIds.tvrRcommended)
                            .setVisibility(View.GONE)

                    }

                    // Sections are chosen by order: 1 fills group 1 and the subtitle, 2 fills
                    // group 2 and the extra-data text, and any other value is ignored. Two entries
                    // with the same order both run, and the second resets and refills the group.
                    perks.info_perk.forEach { infoPerks ->
                        when (infoPerks.order) {
                            1 -> {
                                // Clears group 1 and its plus marker before filling, so slots from
                                // a previous item or an earlier order-1 entry don't linger.
                                hideSpareOneIcons()
                                itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus)
                                    .setVisibility(View.GONE)

                                // Only the first five apps get an icon; more than five show the plus marker
                                var count = 0
                                // Slots are picked by app name, not by position in the list:
                                // Facebook goes to First, Whatsapp to Second, Instragram to Third,
                                // Snapchat to Fourth, Twitter to Fifth, Youtube to Sixth, Netflix
                                // to Seventh, Messenger to Eighth, Tiktok to Nine and Free Fire to
                                // Ten. A name matching none of these still counts toward the five
                                // but shows nothing.
                                infoPerks.apps_perk.forEach { apps_perks ->
                                    count++
                                    if (count <= 5 ) {
                                        // Names must match exactly, case included; a repeated name
                                        // reloads the same slot.
                                        when (apps_perks.name) {
                                            "Tiktok" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine)
                                                    .setVisibility(View.VISIBLE)
                                                // Glide is tied to the ImageView, so the request
                                                // follows that view, and a new into() on the same
                                                // view replaces any earlier request for it when the
                                                // row is recycled.
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine))
                                            }

                                            "Instragram" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird))
                                            }

                                            "Netflix" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh))
                                            }

                                            "Snapchat" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth))
                                            }

                                            "Facebook" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst))
                                            }

                                            "Messenger" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth))
                                            }

                                            "Youtube" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth))
                                            }

                                            "Twitter" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth))
                                            }

                                            "Free Fire" ->{
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen))
                                            }
                                            "Whatsapp" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond))
                                            }
                                        }
                                    }
                                    // Runs after each app, not once at the end, so the marker
                                    // turns on at the sixth app. Example: seven apps show the
                                    // matched icons among the first five plus the marker; exactly
                                    // five take neither branch, so the marker stays GONE from the
                                    // reset above; fewer than five set GONE again.
                                    if (count > 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus)
                                            .setVisibility(View.VISIBLE)
                                    } else if (count < 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareOnePlus)
                                            .setVisibility(View.GONE)
                                    }
                                    // Rewrites the same title once per app; the value doesn't
                                    // change within the loop.
                                    itemView.findViewById<TextView>(ViewIds.subTitlePayment).text =
                                        infoPerks.title
                                }
                                // Repeated after the loop so the subtitle is set even when
                                // apps_perk is empty and the loop body never runs.
                                itemView.findViewById<TextView>(ViewIds.subTitlePayment).text =
                                    infoPerks.title
                            }


                            2 -> {
                                // Unlike the reset at the top of bind, this one comes with view2
                                // made visible and the extra-data text filled, so the group-2
                                // section appears only for items with an order-2 entry.
                                hideSpareTwoIcons()
                                itemView.findViewById<View>(ViewIds.view2).setVisibility(View.VISIBLE)
                                itemView.findViewById<TextView>(ViewIds.tvEstraData).text = infoPerks.title
                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus)
                                    .setVisibility(View.GONE)
                                // Same rule as group 1: the first five apps get a slot by name,
                                // later ones only count toward the plus marker.
                                var count = 0

                                // Uses the same name-to-slot mapping as group 1, on the group-2
                                // views; order 2 sets no subtitle.
                                infoPerks.apps_perk.forEach { apps_perks ->
                                    count++
                                    if (count <= 5) {
                                        when (apps_perks.name) {
                                            "Tiktok" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine))
                                            }

                                            "Instragram" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird))
                                            }

                                            "Netflix" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh))
                                            }

                                            "Snapchat" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth))
                                            }

                                            "Facebook" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst))
                                            }

                                            "Messenger" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth))
                                            }

                                            "Youtube" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth))
                                            }

                                            "Twitter" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth))
                                            }

                                            "Free Fire" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen))
                                            }

                                            "Whatsapp" -> {
                                                itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond)
                                                    .setVisibility(View.VISIBLE)
                                                Glide.with(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond))
                                                    .load(apps_perks.image)
                                                    .into(itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond))
                                            }
                                        }
                                    }

                                    // Checked after each app as in group 1; exactly five apps
                                    // leave the marker GONE from the reset above.
                                    if (count > 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus)
                                            .setVisibility(View.VISIBLE)
                                    } else if (count < 5) {
                                        itemView.findViewById<ImageView>(ViewIds.ivSpareTwoPlus)
                                            .setVisibility(View.GONE)
                                    }
                                }
                            }

                        }
                    }
                }
            } else {
                // Rows without perks hide the card regardless of hasPackages.
                itemView.findViewById<MaterialCardView>(ViewIds.cardViewWithPackage)
                    .setVisibility(View.GONE)
                // Called on every bind of such a row, so the listener hears it again whenever the
                // row is rebound.
                listenerTitleRecommended.onNoPerks()
            }
            // Set on each bind so a recycled row reports its current Item, not the one it showed
            // before.
            itemView.setOnClickListener {
                itemListener(item)
            }
        }

        /**
         * Hides the ten group-1 icon slots; the views to show are then made visible again by the app
         * loop.
         */
        fun hideSpareOneIcons() {
            // The plus marker is not part of this reset; the order-1 branch hides it separately.
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneFirst)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneSecond)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneThird)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneFourth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneFifth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneSixth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneEighth)
                .setVisibility(View.GONE)

            itemView.findViewById<ImageView>(ViewIds.ivSpareOneSeventh)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneNine)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareOneTen)
                .setVisibility(View.GONE)
        }

        /**
         * Hides the ten group-2 slots listed here before the app loop shows this item's icons.
         */
        fun hideSpareTwoIcons() {
            // Also called at the top of bind, so group 2 is cleared even for items with no order-2
            // entry; view2, the plus marker and the extra-data text are reset by the callers, not
            // here.
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoEighth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSeventh)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSixth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFifth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFourth)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoThird)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoSecond)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoFirst)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoNine)
                .setVisibility(View.GONE)
            itemView.findViewById<ImageView>(ViewIds.ivSpareTwoTen)
                .setVisibility(View.GONE)
        }
    }

}
