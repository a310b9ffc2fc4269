/*
 * Builds one vertical list out of three item lists. Position 0 shows the first mechanic, 1 is the
 * booster header, 2 holds a nested horizontal RecyclerView driven by BoosterAdapter, and 3 is the
 * header for bpos. Positions from 4 on each show one bpos entry. A row whose source list is empty
 * sets itself to GONE but still counts as a position. The single detailsListener goes to every
 * clickable row and into the nested adapter, so all taps reach one handler.
 */
package app.adapters3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.nav.SpaceItemDecoration
import app.resources.ViewIds
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

class PromotionAdapter
    (
        private val bpos: List<PromotionResponseItem>,
        private val boosters: List<PromotionResponseItem>,
        private val mechanics: List<PromotionResponseItem>,
        private val detailsListener: (PromotionResponseItem, CardView) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Four fixed rows (mechanic, booster header, booster list, earn header) followed by the promotions
    override fun getItemCount(): Int {
        // Both branches equal 4 + bpos.size: an empty bpos gives 4, and three promotions give 7.
        return if (bpos.isNotEmpty()) 4 + bpos.size else 4
    }

    override fun getItemViewType(position: Int): Int {
        // The first four rows use their position as view type, and every position from 4 up shares
        // type 4, so promotion holders get recycled among themselves.
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 4
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only promotions use position, shifted by 4 into bpos: position 4 reads bpos[0] and
        // position 6 reads bpos[2]; the other holders bind whole lists.
        when (holder) {
            is BoosterHeaderViewHolder -> holder.bindBoosterHeader(boosters)
            is EarnHeaderViewHolder -> holder.bindEarnHeader(bpos)
            is MechanicViewHolder -> holder.bindMechanic(mechanics, detailsListener)
            is HorizontalBoostersViewHolder -> holder.bindBoosters(boosters, detailsListener)
            is PromotionViewHolder -> holder.bindPromotion(bpos[position - 4],
                    false, detailsListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match getItemViewType, and type 4 or any unknown type inflates
        // promo_list_item.
        return when(viewType) {
            0 -> MechanicViewHolder(parent.inflate(R.layout.mechanic_list_item))
            1 -> BoosterHeaderViewHolder(parent.inflate(R.layout.booster_header_list_item))
            2 -> HorizontalBoostersViewHolder(parent.inflate(R.layout.horizontal_list_item))
            3 -> EarnHeaderViewHolder(parent.inflate(R.layout.earn_header_list_item))
            else -> PromotionViewHolder(parent.inflate(R.layout.promo_list_item))
        }
    }

    class MechanicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindMechanic(
                mechanicType: List<PromotionResponseItem>,
                readMoreListener: (PromotionResponseItem, CardView) -> Unit
        ) {
            itemView.apply {

                // Only the first mechanic is shown, and an empty list leaves the row's views as
                // inflated.
                if (mechanicType.isNotEmpty()) {
                    findViewById<TextView>(ViewIds.earnMechanicTitle).text = mechanicType[0].title
                    findViewById<TextView>(ViewIds.earnMechanicDesc).text = mechanicType[0].subtitle
                    findViewById<TextView>(ViewIds.readMoreMechanicButton).text = context.getText(R.string.POC3_earn_spend_button)

                    // The title becomes the card's transition name, and both the row tap and the
                    // read-more button pass that same card.
                    ViewCompat.setTransitionName(findViewById(ViewIds.mainCardView), mechanicType[0].title)
                    setOnClickListener { readMoreListener.invoke(mechanicType[0],
                            findViewById(ViewIds.mainCardView)) }

                    findViewById<TextView>(ViewIds.readMoreMechanicButton).setOnClickListener { readMoreListener.invoke(mechanicType[0],
                            findViewById(ViewIds.mainCardView)) }
                }
            }

        }
    }

    class HorizontalBoostersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are reused, so this flag keeps SpaceItemDecoration(16) from being added again on
         * each bind and stacking its spacing.
         */
        private var decorationAdded: Boolean = false

        fun bindBoosters(boosters: List<PromotionResponseItem>, detailsListener: (PromotionResponseItem, CardView) -> Unit) {
            itemView.apply {
                // With no boosters the whole row is hidden instead of showing an empty horizontal
                // strip.
                if (boosters.isEmpty()) {
                    itemView.visibility = View.GONE
                } else {
                    // Each bind sets a new horizontal, non-reversed layout manager on the inner
                    // list.
                    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    findViewById<RecyclerView>(ViewIds.horizontalListView).layoutManager = layoutManager

                    if (!decorationAdded) {
                        findViewById<RecyclerView>(ViewIds.horizontalListView).addItemDecoration(SpaceItemDecoration(16))
                        decorationAdded = true
                    }

                    // The inner list does not take part in nested scrolling with its parent.
                    findViewById<RecyclerView>(ViewIds.horizontalListView).isNestedScrollingEnabled = false

                    // A fresh BoosterAdapter is made for every bind, and it gets the same
                    // detailsListener as this adapter.
                    val boosterAdapter = BoosterAdapter(boosters, detailsListener)
                    findViewById<RecyclerView>(ViewIds.horizontalListView).adapter = boosterAdapter

                }

            }
        }
    }

    class BoosterHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindBoosterHeader(boosters: List<PromotionResponseItem>) {
            itemView.apply {
                // With an empty list both the row and its title are set to GONE.
                if (boosters.isEmpty()) {
                    itemView.visibility = View.GONE
                    findViewById<AppCompatTextView>(ViewIds.boosterHeaderTitleText).visibility = View.GONE
                } else {
                    // The list is checked only for emptiness; the header text is a fixed string
                    // resource.
                    findViewById<AppCompatTextView>(ViewIds.boosterHeaderTitleText).text = itemView.context.getString(R.string.earn_tab_booster_offer)
                }

            }

        }
    }

    class EarnHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindEarnHeader(bpos: List<PromotionResponseItem>) {
            itemView.apply {
                // This header belongs to bpos, so it disappears when no promotion rows follow it.
                if (bpos.isEmpty()) {
                    itemView.visibility = View.GONE
                } else
                    findViewById<AppCompatTextView>(ViewIds.headerTitleText).text = itemView.context.getString(R.string.earn_tab_bonus_offer)
            }

        }
    }

    class PromotionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindPromotion(
                promotion: PromotionResponseItem,
                isMassPromo: Boolean,
                detailsListener: (PromotionResponseItem, CardView) -> Unit
        ) {
            itemView.apply {

                // The special tag shows only when segments has at least one entry; a null or empty
                // value hides it.
                if (!promotion.segments.isNullOrEmpty())
                    findViewById<LinearLayout>(ViewIds.specialPromoTag).visibility = View.VISIBLE
                else findViewById<LinearLayout>(ViewIds.specialPromoTag).visibility = View.GONE

                Glide.with(itemView)
                        .load(promotion.imageUrl)
                        .apply(RequestOptions().placeholder(ContextCompat.getDrawable(context, R.drawable.ic_icon_drink)))
                        .into(findViewById<ImageView>(ViewIds.promoImage))

                // The id becomes the transition name, so id 42 gives "42", and the same card is
                // passed on tap.
                ViewCompat.setTransitionName(findViewById(ViewIds.mainCardView), promotion.id.toString())
                setOnClickListener { detailsListener.invoke(promotion, findViewById(ViewIds.mainCardView)) }

                findViewById<TextView>(ViewIds.promoTitle).text = promotion.title
                findViewById<TextView>(ViewIds.promoDesc).text = promotion.subtitle
                // With bonusPoints 5 this shows "+5". If basketCalculationBonusProducts is null,
                // the label is left empty.
                findViewById<TextView>(ViewIds.promoStamps).text = promotion.basketCalculationBonusProducts?.bonusPoints?.let { "+$it" } ?: ""
            }
        }
    }
}
