/*
 * Pages through promotions, building one CouponImageFragment for each from its image URL and legal
 * text. FragmentStatePagerAdapter may destroy pages and call getItem again to rebuild them. That
 * is why the zoom listener is attached to each new fragment rather than passed once.
 */
package app.promotions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.eldevex.oxxo_core.in_store.Promotion
import app.coupon.ui.CouponImageFragment

/**
 * [PromotionPagerAdapter]
 *
 * Shows one coupon image fragment per promotion
 */
class PromotionPagerAdapter(
    fragmentManager: FragmentManager,
    private val coupons: List<Promotion>,
    private val zoomListener: CouponImageFragment.ZoomListener?
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * The page count follows the list given at construction.
     */
    override fun getCount(): Int = coupons.size
    override fun getItem(position: Int): Fragment {
        val promotion = coupons[position]
        val fragment = CouponImageFragment.newInstance(
            promotion.image_url,
            promotion.legals
        )
        (fragment as CouponImageFragment).setZoomListener(zoomListener)
        return fragment
    }
}
