/*
 * Routes a tapped dashboard entry by its type string. PAYMENTS opens the full home or only
 * top-ups. LOYALTY opens loyalty or onboarding. SUPER and DELIVERY check the stored addresses
 * before refreshing the dashboard or opening an onboarding or location screen. Because the class
 * is a function type, invoke just forwards to handleDashboard. The two BooleanRef flags are read
 * at call time, so any change their owner makes after construction is seen.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.oxxo_services.model.Dashboard
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.collections.emptyList
import kotlin.jvm.internal.Ref
import app.navigation.FlowType
import intents.IntentFactory

class DashboardTypeHandler(val servicesEnabled: Ref.BooleanRef, val topupsEnabled: Ref.BooleanRef, val fragment: HomeFragment) : (Dashboard) -> Unit {
    override fun invoke(dashboard: Dashboard) = handleDashboard(dashboard)

    fun handleDashboard(item: Dashboard) {
        // Any other type string matches no branch, and the tap does nothing.
        when (item.type) {
            "PAYMENTS" -> {
                // The full home needs both services and top-ups enabled; otherwise only the
                // top-ups flow opens, at index 0.
                if (servicesEnabled.element && topupsEnabled.element)
                    fragment.homeNavigator.showHome()
                else
                    fragment.homeNavigator.showHomeByType(FlowType.TOPUPS, 0)
            }
            "LOYALTY" -> {
                if (item.isEnable) {
                    // Logged-out users go to onboarding, started from the host activity with
                    // request code 11.
                    if (fragment.session.isLoggedIn) {
                        // Uses the first metadata entry's mechanic type; null metadata, an empty
                        // list or a null type all give an empty string.
                        val mechanicType = item.metadata?.let { if (it.isNotEmpty()) it[0].mechanicType ?: "" else "" } ?: ""
                        fragment.homeNavigator.showLoyalty(mechanicType)
                    } else
                        fragment.activity?.startActivityForResult(
                                IntentFactory.createIntent(fragment.requireActivity(), OnboardingActivity::class.java,
                                        arrayOf("GO_TO_ANONYMOUS_PREMIA" to true)), 11)
                } else fragment.homeNavigator.showMainScreen()
            }
            "SUPER", "DELIVERY" -> {
                var addresses: List<Address> = emptyList()
                GlobalScope.launch {
                    // The address read and all the routing below run on the IO dispatcher. The
                    // local addresses list is assigned only inside this coroutine, so
                    // handleDashboard returns before it is filled.
                    async(Dispatchers.IO) {
                        addresses = fragment.addressDao.getAllAddresses()
                        if (item.isEnable)
                            // For an enabled entry, the order is: logged in with no addresses sets
                            // showEmpty and reloads addresses; anonymous with none opens
                            // onboarding (code 16); any stored address refreshes the dashboard;
                            // otherwise the location screen opens (code 16).
                            if (fragment.session.isLoggedIn && addresses.isEmpty()) {
                                fragment.showEmpty = true
                                fragment.addressViewModel.loadAddress()
                            } else if (fragment.session.isAnonymous() && addresses.isEmpty()) fragment.startActivityForResult(
                                    IntentFactory.createIntent(fragment.requireActivity(), OnboardingActivity::class.java,
                                            arrayOf("GO_TO_DELIVERY_ARRIVED" to true)), 16)
                            else if (addresses.isNotEmpty()) fragment.refreshDashboard()
                            else fragment.startActivityForResult(
                                    IntentFactory.createIntent(fragment.requireActivity(), DeliveryLocationActivity::class.java,
                                            emptyArray<Pair<String, Any?>>()), 16)
                        else fragment.activity?.startActivity(IntentFactory.createIntent(fragment.requireActivity(),
                                OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)))
                    }.await()
                }
            }
        }
    }
}
