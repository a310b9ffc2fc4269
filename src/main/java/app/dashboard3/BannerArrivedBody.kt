/*
 * Reloads the saved addresses when a banner is tapped and sends the user to the right screen. If
 * delivery is available, it either shows the empty state and loads addresses, opens onboarding or
 * the location screen with request code 31 while keeping the banner target in pendingAddress, or
 * goes straight to product detail when addresses exist. If delivery is not available, it opens the
 * not-arrived onboarding.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class BannerArrivedBody(
    private val addresses: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val banner: Any
) {

    suspend fun run() {
        // Fetched again on every run and written into the shared Ref, so the caller holding the
        // same Ref sees this list after run returns.
        addresses.element = fragment.addressDao.getAllAddresses()
        // The session flag is set before branching, so it matches the fresh list whichever screen
        // opens next.
        fragment.session.setHasAddresses(!addresses.element!!.isEmpty())

        if (fragment.session.isDeliveryAvailable()) {
            // Branch order matters: a token with zero addresses lands here even if the first-time
            // flag is also set, so onboarding is skipped.
            if (fragment.session.hasBearerToken() && addresses.element!!.isEmpty()) {
                fragment.showEmpty = true
                fragment.addressViewModel.loadAddress()
            } else if (fragment.session.isFirstTimeDeliveryOpened() && addresses.element!!.isEmpty()) {
                // Stored on the fragment before launching for a result; banner must be a
                // BannerDashboard, otherwise this cast throws ClassCastException.
                fragment.pendingAddress = (banner as BannerDashboard).action.target
                fragment.startActivityForResult(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        OnboardingActivity::class.java,
                        "GO_TO_DELIVERY_ARRIVED" to true
                    ), 31
                )
            } else if (!addresses.element!!.isEmpty()) {
                fragment.startActivity(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        FeaturedProductsActivity::class.java,
                        "GO_TO_PRODUCT_DETAIL" to true,
                        "EXTRA_GO_TO_PRODUCT_DETAIL" to (banner as BannerDashboard).action.target
                    )
                )
            } else {
                fragment.pendingAddress = (banner as BannerDashboard).action.target
                fragment.startActivityForResult(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        DeliveryLocationActivity::class.java
                    ), 31
                )
            }
        } else {
            // Nothing opens if the fragment is no longer attached to an activity.
            if (fragment.activity != null) {
                fragment.activity!!.startActivity(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        OnboardingActivity::class.java,
                        "GO_TO_DELIVERY_NOT_ARRIVED" to true
                    )
                )
            }
        }
    }
}
