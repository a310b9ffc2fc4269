/*
 * Shows one CouponImageFragment per coupon in a pager, built from that coupon's image_url, and
 * gives every page the same zoom listener.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import app.coupon.ui.CouponImageFragment

internal class CouponPagerAdapter(fragmentManager: FragmentManager, private val coupons: List<StoreCoupon>, private val zoomListener: CouponImageFragment.ZoomListener?) :
        FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int = coupons.size

    /**
     * Each newly created page gets the zoom listener here; a null listener is passed on unchanged.
     */
    override fun getItem(position: Int): Fragment = (CouponImageFragment.newInstance(coupons[position].image_url, "") as CouponImageFragment).apply {
        setZoomListener(zoomListener)
    }
}
