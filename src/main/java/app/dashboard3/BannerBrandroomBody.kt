/*
 * Does the same address reload and routing as the arrived-banner flow, but ends on the special
 * brandroom screen, keyed by the banner's action target under BANNER_ID. Its onboarding and
 * location paths launch for result code 31 without storing any pending target.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class BannerBrandroomBody(
    private val addresses: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val banner: Any
) {

    suspend fun run() {
        // Reloaded on every run into the shared Ref, so the caller reads this same list
        // afterwards.
        addresses.element = fragment.addressDao.getAllAddresses()
        fragment.session.setHasAddresses(!addresses.element!!.isEmpty())

        if (fragment.session.isDeliveryAvailable()) {
            // Checked first: for example, a token with zero addresses shows the empty state and
            // reloads addresses through the view model, even for a first-time user.
            if (fragment.session.hasBearerToken() && addresses.element!!.isEmpty()) {
                fragment.showEmpty = true
                fragment.addressViewModel.loadAddress()
            } else if (fragment.session.isFirstTimeDeliveryOpened() && addresses.element!!.isEmpty()) {
                fragment.startActivityForResult(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        OnboardingActivity::class.java,
                        "GO_TO_DELIVERY_ARRIVED" to true
                    ), 31
                )
            } else if (!addresses.element!!.isEmpty()) {
                // Reached only when at least one address exists; banner must be a BannerDashboard
                // here or the cast throws.
                fragment.startActivity(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        SpecialBrandroomActivity::class.java,
                        "BANNER_ID" to (banner as BannerDashboard).action.target
                    )
                )
            } else {
                fragment.startActivityForResult(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        DeliveryLocationActivity::class.java
                    ), 31
                )
            }
        } else {
            // No screen is launched when the fragment has no attached activity.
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
