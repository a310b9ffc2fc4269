/*
 * Shows a coupon's detail screen inside InValneRelActivity. The coupon, its id and its list
 * position pass unchanged to CouponDetailFragment.createInstance. The fragment goes into
 * inValneRelContainer with no back stack entry. It is committed with commitAllowingStateLoss, so
 * the call does not throw after the activity's state is saved.
 */
package instore.coupons.nav

import androidx.fragment.app.FragmentManager
import app.coupon.dialog.CouponDetailFragment
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class InValneRelNavigator @Inject constructor(inValneRelActivity: InValneRelActivity) {

    private val fragmentManager: FragmentManager = inValneRelActivity.supportFragmentManager

    fun showCouponDetail(coupon: StoreCoupon?, couponId: String?, listPosition: Int?) {
        val couponDetailFragment = CouponDetailFragment.createInstance(coupon, couponId, listPosition)
        fragmentManager.navigateToSingleFragment(
                fragment = couponDetailFragment,
                fragmentTag = "INSTORE COUPONS",
                addToBackStack = false,
                fragmentContainerId = R.id.inValneRelContainer)
                .commitAllowingStateLoss()
    }
}
