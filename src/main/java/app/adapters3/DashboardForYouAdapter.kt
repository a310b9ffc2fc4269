/*
 * Builds the home "for you" section as a fixed sequence of rows chosen by position: a header, a
 * coupons row, a promotions row and a bpos row. getItemViewType returns a layout resource id,
 * which createView inflates directly and bindView switches on to pick a binder. The coupon and
 * promotion binders fill a nested horizontal list when a ConfigCat flag is on, and pass clicks
 * back through the outer ViewHolder. The coupon binder keeps its nested adapter in a field so
 * updateCoupon can change one coupon later.
 */
package app.adapters3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

class DashboardForYouAdapter(
    context: Context,
    private val configCatManager: ConfigCatManager
) :
    GenericRecyclerViewAdapter<Any?>(context, null) {
    companion object

    /**
     * Caps each nested list, e.g. 12 coupons bind only the first 8.
     */
    private val maxItems = 8
    /**
     * Set on each non-empty coupon bind and replaced on the next one, so it refers to the most
     * recently bound coupon list; null until then.
     */
    private var couponAdapter: CouponListAdapter? = null

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to 3 map one to one onto the four section layouts; any later position reuses
        // the header layout, which binds nothing.
        return when (position) {
            0 -> R.layout.dashboard_suggested_sections_header
            1 -> R.layout.dashboard_coupons_for_you
            2 -> R.layout.dashboard_promotions_for_you
            3 -> R.layout.dashboard_bpos_for_you
            else -> {R.layout.dashboard_suggested_sections_header}
        }
    }

    override fun createView(context: Context, parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context).inflate(viewType, parent, false)
    }

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        when (getItemViewType(position)) {
            R.layout.dashboard_suggested_sections_header -> {}
            R.layout.dashboard_coupons_for_you -> {
                // Only the first element is checked before the unchecked cast; a null, empty or
                // non-coupon item still binds, with an empty list, so the row takes its empty
                // branch.
                if (item is List<*> && item.isNotEmpty() && item.first() is StoreCoupon) {
                    val coupons = item as List<StoreCoupon>
                    bindCoupons(coupons, viewHolder)
                } else {
                    bindCoupons(emptyList(), viewHolder)
                }
            }

            R.layout.dashboard_promotions_for_you -> {
                // Unlike the coupon check, this requires an ArrayList, so promotions held in any
                // other List type take the empty branch.
                if (item is ArrayList<*> && item.isNotEmpty() && item.first() is Promotion) {
                    val promotions = item as ArrayList<Promotion>
                    bindPromotions(promotions, viewHolder)
                } else {
                    bindPromotions(ArrayList(), viewHolder)
                }
            }

            R.layout.dashboard_bpos_for_you -> {
                if (item is ArrayList<*> && item.isNotEmpty() && item.first() is PromotionResponseItem) {
                    val bpos = item as ArrayList<PromotionResponseItem>
                    // The bpos row is hidden whatever the item holds; the list argument is never
                    // read.
                    hideBposSection(bpos, viewHolder)
                } else {
                    hideBposSection(ArrayList(), viewHolder)
                }
            }
        }
    }

    private fun bindCoupons(coupons: List<StoreCoupon>, viewHolder: ViewHolder) {
        val emptyStateCoupons: CardView =
            viewHolder.getView(R.id.cardViewEmptyStateCouponsDashboard)
        val couponList: RecyclerView = viewHolder.getView(R.id.rvCouponsForYouDashboard)

        // With the flag off, only the list, subtitle and see-more button are hidden; the
        // empty-state card keeps its layout visibility.
        if (configCatManager.getFlagValue("home_coupons")) {
            if (coupons.isEmpty()) {
                visible(emptyStateCoupons)
                gone(couponList)
            } else {
                gone(emptyStateCoupons)
                visible(couponList)

                val couponSeeMoreBtn =
                    viewHolder.getView<TextView>(R.id.txtVwCouponsForYouButtonSeeMore)
                couponSeeMoreBtn.setOnClickListener { view ->
                    onCouponSeeMoreClick(viewHolder, view)
                }
                couponList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // A new adapter is built on each bind; a tap on a coupon is passed to the outer
                // ViewHolder's onChildClick with the coupon and the position the nested adapter
                // reports.
                couponAdapter = CouponListAdapter { coupon, _, updatedPosition, view ->
                    viewHolder.onChildClick(view, updatedPosition, coupon)
                }

                couponList.adapter = couponAdapter
                couponAdapter!!.addCoupons(coupons.take(maxItems))
            }
        } else {
            gone(couponList)
            gone(viewHolder.getView(R.id.txtVwCouponsForYouSubtitle))
            gone(viewHolder.getView(R.id.txtVwCouponsForYouButtonSeeMore))
        }
    }

    /**
     * Does nothing if no non-empty coupon list has been bound yet; otherwise it goes to the last
     * bound nested adapter.
     */
    fun updateCoupon(coupon: StoreCoupon, updatedPosition: Int) {
        couponAdapter?.updateCoupon(coupon, updatedPosition)
    }

    private fun onCouponSeeMoreClick(viewHolder: ViewHolder, view: View) {
        viewHolder.onClick(view)
    }

    private fun onPromotionSeeMoreClick(viewHolder: ViewHolder, view: View) {
        viewHolder.onClick(view)
    }

    private fun bindPromotions(promotions: ArrayList<Promotion>, viewHolder: ViewHolder) {
        val emptyState: CardView =
            viewHolder.getView(R.id.cardViewEmptyStatePromotionsDashboard)
        val popularList: RecyclerView = viewHolder.getView(R.id.rvPromotionsForYouDashboard)

        // Same flow as bindCoupons, keyed on the home_promotions flag; here the nested adapter is
        // a local, so nothing outside this call can update it.
        if (configCatManager.getFlagValue("home_promotions")) {
            if (promotions.isEmpty()) {
                visible(emptyState)
                gone(popularList)
            } else {
                gone(emptyState)
                visible(popularList)

                val seeAllBtn =
                    viewHolder.getView<TextView>(R.id.txtVwPromotionsForYouButtonSeeAll)
                seeAllBtn.setOnClickListener { view ->
                    onPromotionSeeMoreClick(viewHolder, view)
                }

                val promotionAdapter = PopularPromotionsAdapter(context)
                promotionAdapter.setClickListener { view, updatedPosition, item ->
                    viewHolder.onChildClick(view, updatedPosition, item)
                }

                popularList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                popularList.adapter = promotionAdapter
                promotionAdapter.setNewContent(promotions.take(maxItems))
            }
        } else {
            gone(popularList)
            gone(viewHolder.getView(R.id.txtVwPromotionsForYouSubtitle))
            gone(viewHolder.getView(R.id.txtVwPromotionsForYouButtonSeeAll))
        }
    }

    private fun hideBposSection(bpos: ArrayList<PromotionResponseItem>, viewHolder: ViewHolder) {
        gone(viewHolder.getView<RecyclerView>(R.id.rvBposForYouDashboard))
        gone(viewHolder.getView(R.id.txtVwBposForYouSubtitle))
        gone(viewHolder.getView(R.id.txtVwBposForYouButtonSeeAll))
    }
}
