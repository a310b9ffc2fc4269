/*
 * Reads the stored addresses on the IO dispatcher and records in the session whether any exist. It
 * then routes the user by whether exclusive experiences are enabled, the login state and the
 * address count, with the same branches as the dashboard's delivery entry.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.oxxo_services.model.ExclusiveExperiences
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class ExclusiveExperiencesLoader(val addresses: Ref.ObjectRef<List<Address>>, val fragment: HomeFragment, val experiences: ExclusiveExperiences) {
    /**
     * As a CoroutineScope extension, it can only be called within a scope. await suspends the
     * caller until the read and routing finish, and rethrows any failure.
     */
    suspend fun CoroutineScope.load() {
        async(Dispatchers.IO) {
            // Writing into the shared ObjectRef lets the caller read the loaded list after load
            // returns.
            addresses.element = fragment.addressDao.getAllAddresses()
            fragment.session.setHasAddresses(addresses.element.isNotEmpty())
            if (experiences.isEnable)
                if (fragment.session.isLoggedIn && addresses.element.isEmpty()) {
                    fragment.showEmpty = true
                    fragment.addressViewModel.loadAddress()
                } else if (fragment.session.isAnonymous() && addresses.element.isEmpty()) fragment.startActivityForResult(
                        IntentFactory.createIntent(fragment.requireActivity(), OnboardingActivity::class.java,
                                arrayOf("GO_TO_DELIVERY_ARRIVED" to true)), 16)
                else if (addresses.element.isNotEmpty()) fragment.refreshDashboard()
                else fragment.startActivityForResult(
                        IntentFactory.createIntent(fragment.requireActivity(), DeliveryLocationActivity::class.java,
                                emptyArray<Pair<String, Any?>>()), 16)
            else fragment.activity?.startActivity(IntentFactory.createIntent(fragment.requireActivity(),
                    OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)))
        }.await()
    }
}
