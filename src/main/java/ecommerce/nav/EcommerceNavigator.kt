/*
 * Opens screens inside EcommerceActivity through its supportFragmentManager. showLoginDialog adds
 * a login dialog in guest mode under the tag "LOGIN_DIALOG". showEventData puts the e-commerce
 * fragment into ecommerce_frame_container without a back stack entry. Both commit with
 * commitAllowingStateLoss, so they do not throw after state is saved.
 */
package ecommerce.nav

import androidx.fragment.app.FragmentManager
import app.checkout5.LoginDialogFragment
import app.di.injection.ECommerceFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class EcommerceNavigator @Inject constructor(private val activity: EcommerceActivity) {
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    fun showLoginDialog() {
        val dialog = LoginDialogFragment.newInstance().also {
            it.setGuestUser()
        }

        fragmentManager.beginTransaction().run {
            add(dialog, "LOGIN_DIALOG")
            commitAllowingStateLoss()
        }
    }

    fun showEventData(
        comeFromPush: Boolean,
        skuProductEcommerce: String
    ) {
        val eventDataFragment = ECommerceFragment.newInstance(
            comeEcommercePush = comeFromPush,
            skuProductDetail = skuProductEcommerce,
        )
        // With addToBackStack false, pressing back does not return to the previous fragment in the
        // container.
        fragmentManager.navigateToSingleFragment(
            fragment = eventDataFragment,
            fragmentTag = "E-Commerce Event Data",
            addToBackStack = false,
            fragmentContainerId = R.id.ecommerce_frame_container,
        ).commitAllowingStateLoss()
    }
}
