/*
 * Decides where the cart flow goes after a store is chosen. It reads the saved addresses and
 * records whether any exist, then takes the first matching case. These are the empty state with
 * reload, onboarding, reloading addresses with the fragment's request code, or the location
 * screen. Unlike banner routing, it skips the delivery-availability check, keeps no pending
 * target, and uses request code 16.
 */
package app.dashboard3

import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import intents.IntentFactory

internal class CartFlowNavigationCoroutine(
    private val fragment: HomeFragment
) {
    suspend operator fun invoke() {
        val dao = fragment.addressDao
        val addresses = dao.getAllAddresses()
        fragment.session.setHaveAddresses(addresses.isNotEmpty())

        // With a token and no addresses, the first case wins even on first-time use.
        when {
            fragment.session.hasBearerToken() && addresses.isEmpty() -> {
                HomeFragment.setShowEmpty(fragment, true)
                HomeFragment.getAddressViewModel(fragment).loadAddress()
            }
            fragment.session.isFirstTimeDeliveryOpened() && addresses.isEmpty() -> {
                val intent = IntentFactory.createIntent(
                    fragment.requireActivity(),
                    OnboardingActivity::class.java,
                    arrayOf("GO_TO_DELIVERY_ARRIVED" to true)
                )
                fragment.startActivityForResult(intent, 16)
            }
            addresses.isNotEmpty() -> {
                // With addresses, no screen opens here. The view model reload gets the fragment's
                // current activity request code instead.
                HomeFragment.getAddressViewModel(fragment).loadAddress(HomeFragment.getActivityRequestCode(fragment))
            }
            else -> {
                val intent = IntentFactory.createIntent(
                    fragment.requireActivity(),
                    DeliveryLocationActivity::class.java,
                    arrayOf()
                )
                fragment.startActivityForResult(intent, 16)
            }
        }
    }
}
