/*
 * Routes a tapped dashboard banner the same way as the action coroutine. It loads the addresses
 * into the shared Ref, stores whether any exist, and picks among the empty state, onboarding,
 * featured products and the location screen. The featured-products case differs: it forces the
 * banner target to be non-null, and it tags the product screen with the dashboard-banner section
 * as its source. It runs inside LoadBannerAddressesCoroutine, which awaits it on Dispatchers.IO.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlin.jvm.internal.Ref
import intents.IntentFactory

internal class BannerNavigationCoroutine(
    private val addressRef: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val banner: BannerDashboard
) {
    suspend operator fun invoke() {
        addressRef.element = fragment.addressDao.getAllAddresses()
        fragment.session.setHaveAddresses(addressRef.element.isNotEmpty())

        if (fragment.session.isDeliveryAvailable()) {
            when {
                // Order matters here. A signed-in user with no addresses stops at the empty state
                // and address reload, whatever the first-time flag says.
                fragment.session.hasBearerToken() && addressRef.element.isEmpty() -> {
                    HomeFragment.setShowEmpty(fragment, true)
                    HomeFragment.getAddressViewModel(fragment).loadAddress()
                }
                fragment.session.isFirstTimeDeliveryOpened() && addressRef.element.isEmpty() -> {
                    // The target is kept on the fragment because the onboarding intent started
                    // with request code 32 does not carry it.
                    HomeFragment.setPendingAddress(fragment, banner.action.target)
                    val intent = IntentFactory.createIntent(
                        fragment.requireActivity(),
                        OnboardingActivity::class.java,
                        arrayOf("GO_TO_DELIVERY_ARRIVED" to true)
                    )
                    fragment.startActivityForResult(intent, 32)
                }
                addressRef.element.isNotEmpty() -> {
                    // Only this case uses the non-null assertion. A banner with a null target
                    // throws NullPointerException here, while the other cases pass the target on
                    // as it is.
                    val intent = IntentFactory.createIntent(
                        fragment.requireActivity(),
                        FeaturedProductsActivity::class.java,
                        arrayOf(
                            "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                            "EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES" to banner.action.target!!,
                            "PRODUCT_DETAIL_CAME_FROM_SECTION" to "dashboard - banner"
                        )
                    )
                    fragment.startActivity(intent)
                }
                else -> {
                    // Reached with no addresses, no token and not first time. The target is saved
                    // before the location screen opens for a result.
                    HomeFragment.setPendingAddress(fragment, banner.action.target)
                    val intent = IntentFactory.createIntent(
                        fragment.requireActivity(),
                        DeliveryLocationActivity::class.java,
                        arrayOf()
                    )
                    fragment.startActivityForResult(intent, 32)
                }
            }
        } else {
            // When the fragment has no activity, nothing opens.
            fragment.activity?.let {
                val intent = IntentFactory.createIntent(
                    fragment.requireActivity(),
                    OnboardingActivity::class.java,
                    arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)
                )
                it.startActivity(intent)
            }
        }
    }
}
