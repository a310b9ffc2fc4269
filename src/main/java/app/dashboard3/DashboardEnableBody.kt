/*
 * Routes a dashboard entry through the same address checks as the banner flows, but gates them on
 * the dashboard's isEnable flag instead of the session's delivery availability. When addresses
 * exist it refreshes the dashboard in place rather than opening a screen, and its onboarding and
 * location paths launch for result with request code 16.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.oxxo_services.model.Dashboard
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class DashboardEnableBody(
    private val addresses: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val dashboard: Dashboard
) {

    suspend fun run() {
        // Overwrites the shared Ref's element, which the caller sees once run completes.
        addresses.element = fragment.addressDao.getAllAddresses()
        fragment.session.setHasAddresses(!addresses.element!!.isEmpty())

        if (dashboard.isEnable) {
            if (fragment.session.hasBearerToken() && addresses.element!!.isEmpty()) {
                fragment.showEmpty = true
                fragment.addressViewModel.loadAddress()
            } else if (fragment.session.isFirstTimeDeliveryOpened() && addresses.element!!.isEmpty()) {
                fragment.startActivityForResult(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        OnboardingActivity::class.java,
                        "GO_TO_DELIVERY_ARRIVED" to true
                    ), 16
                )
            } else if (!addresses.element!!.isEmpty()) {
                // No activity is started on this path; it is reached only when the address list is
                // non-empty.
                fragment.refreshDashboard()
            } else {
                fragment.startActivityForResult(
                    IntentFactory.create(
                        fragment.requireActivity(),
                        DeliveryLocationActivity::class.java
                    ), 16
                )
            }
        } else {
            // When the dashboard is disabled, the not-arrived onboarding opens only if the
            // fragment is still attached.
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
