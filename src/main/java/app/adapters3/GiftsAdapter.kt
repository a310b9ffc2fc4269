/*
 * Builds the gifts screen as a single RecyclerView list. An options row with the create and redeem
 * buttons comes first, then a title row, one row per gift history entry, and a disclaimer row
 * last. getItemViewType picks the row kind from the position alone, and onBindViewHolder offsets
 * gift positions by the two header rows. setGifts replaces the backing list and redraws
 * everything. The title and disclaimer hide themselves when there are no gifts. Share, cancel,
 * create and redeem taps are passed to the four listeners from the constructor.
 */
package app.adapters3

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.gifting.model.History
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class GiftsAdapter(
    private val shareGiftListener: ((History) -> Unit),
    private val cancelGiftListener: ((History) -> Unit),
    private val createGiftListener: ((Boolean) -> Unit),
    private val redeemGiftListener: ((Boolean) -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null before setGifts is called or when it is given null. The adapter then shows only the
     * three fixed rows.
     */
    private var gifts: List<History>? = null

    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder. Any kind not listed
     * there gets a gift row.
     */
    private val optionsViewType = 0
    private val titleViewType = 1
    private val itemViewType = 2
    private val disclaimerViewType = 3

    /**
     * Ids are the positions themselves, so an id follows the slot and not the gift in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Positions 0 and 1 are tested before the last position. The item count is always at least 3,
     * so the last position is at least 2 and never collides with them. Example: 2 gifts give 5
     * rows, where positions 2 and 3 are gifts and position 4 is the disclaimer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                optionsViewType
            }
            1 -> {
                titleViewType
            }
            itemCount - 1 -> {
                disclaimerViewType
            }
            else -> {
                itemViewType
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            optionsViewType -> {
                GiftOptionsViewHolder(parent.inflate(R.layout.gifting_options_layout))
            }
            titleViewType -> {
                GiftsTitleViewHolder((parent.inflate(R.layout.gifts_title_item)))
            }
            disclaimerViewType -> {
                GiftDisclaimerViewHolder((parent.inflate(R.layout.gift_disclaimer_item)))
            }
            else -> {
                GiftItemViewHolder((parent.inflate(R.layout.gift_list_item)))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GiftItemViewHolder -> {
                gifts?.let {
                    // The two header rows come before the gifts, so position 2 maps to gifts[0].
                    holder.bind(
                        giftHistoryResponse = it[position - 2],
                        shareGiftListener = shareGiftListener,
                        cancelGiftListener = cancelGiftListener
                    )
                }
            }
            is GiftsTitleViewHolder -> {
                // A null list counts as zero gifts, which hides the title.
                gifts?.let {
                    holder.updateVisibility(it.size)
                } ?: run {
                    holder.updateVisibility(0)
                }
            }
            is GiftDisclaimerViewHolder -> {
                gifts?.let {
                    holder.updateVisibility(it.size)
                } ?: run {
                    holder.updateVisibility(0)
                }
            }
            is GiftOptionsViewHolder -> {
                holder.bind(
                    createGiftListener = createGiftListener,
                    redeemGiftListener = redeemGiftListener
                )
            }
        }
    }

    fun setGifts(giftsHistory: List<History>?) {
        gifts = giftsHistory
        notifyDataSetChanged()
    }

    /**
     * The 3 covers the options, title and disclaimer rows, which are present even with no gifts.
     */
    override fun getItemCount(): Int {
        return gifts?.let {
            it.size + 3
        } ?: run {
            3
        }
    }

    class GiftItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            giftHistoryResponse: History,
            shareGiftListener: ((History) -> Unit),
            cancelGiftListener: ((History) -> Unit),
        ) {
            itemView.run {

                val points = giftHistoryResponse.points
                // The singular string is used only for exactly one point. Zero and every other
                // value use the plural form.
                if (points == 1) {
                    findViewById<TextView>(ViewIds.giftTitleTextView).text = context.getString(
                        R.string.giftsScreen_cell_pointsTitleSingular,
                        points.toString()
                    )
                } else {
                    findViewById<TextView>(ViewIds.giftTitleTextView).text =
                        context.getString(R.string.giftsScreen_cell_pointsTitle, points.toString())
                }

                findViewById<TextView>(ViewIds.giftCodeTextView).text = giftHistoryResponse.code
                findViewById<TextView>(ViewIds.giftDateTextView).text = formatDate(giftHistoryResponse.expiresOn)
                findViewById<TextView>(ViewIds.giftPointsTextView).text = giftHistoryResponse.points.toString()
                findViewById<TextView>(ViewIds.cancelGiftButton).setOnClickListener {
                    cancelGiftListener(giftHistoryResponse)
                }
                findViewById<TextView>(ViewIds.shareGiftButton).setOnClickListener {
                    shareGiftListener(giftHistoryResponse)
                }
            }
        }

        /**
         * Reads a timestamp shaped like year-month-day 'T' hour:minute:second and writes it as
         * day-month-year with dashes, both in the default locale. DateFormat.parse throws
         * ParseException when the start of the text does not match. Text after the seconds is
         * ignored.
         */
        fun formatDate(timeStamp: String): String {
            val locale = Locale.getDefault()
            val fromFormat: DateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale)
            val dateFormat = SimpleDateFormat("dd-MM-yyyy", locale)
            val formatted: String = dateFormat.format(fromFormat.parse(timeStamp))
            return formatted
        }
    }

    class GiftsTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun updateVisibility(size: Int) {
            itemView.run {
                // The title shows whenever there is at least one gift, and the disclaimer holder
                // below follows the same rule.
                if (size == 0) {
                    findViewById<TextView>(ViewIds.titleCardView).visibility = View.GONE
                } else {
                    findViewById<TextView>(ViewIds.titleCardView).visibility = View.VISIBLE
                }
            }
        }
    }

    class GiftDisclaimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun updateVisibility(size: Int) {
            itemView.run {
                if (size == 0) {
                    findViewById<TextView>(ViewIds.giftDisclaimerCardView).visibility = View.GONE
                } else {
                    findViewById<TextView>(ViewIds.giftDisclaimerCardView).visibility = View.VISIBLE
                }
            }
        }
    }

    class GiftOptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            createGiftListener: ((Boolean) -> Unit),
            redeemGiftListener: ((Boolean) -> Unit),
        ) {
            itemView.run {
                // Both buttons always call their listener with true.
                findViewById<LinearLayout>(ViewIds.createGiftButton).setOnClickListener {
                    createGiftListener(true)
                }
                findViewById<LinearLayout>(ViewIds.redeemGiftButton).setOnClickListener {
                    redeemGiftListener(true)
                }
            }
        }
    }
}
