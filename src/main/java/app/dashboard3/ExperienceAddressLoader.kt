/*
 * Follows the same delivery routing as the dashboard router, but gates it on the experience's
 * isEnable flag rather than the session. Addresses are read on the IO dispatcher into the shared
 * Ref, and the session flag is set there. The routing choice and any activity launch then run on
 * the main thread, and await holds load until they finish.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.oxxo_services.model.ExclusiveExperiences
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class ExperienceAddressLoader(
  private val addresses: Ref.ObjectRef<List<Address>>,
  private val fragment: HomeFragment,
  private val experience: ExclusiveExperiences
) {
  suspend fun load(scope: CoroutineScope) {
    scope.async(Dispatchers.IO) {
      addresses.element = fragment.addressDao.getAllAddresses()
      // This is recorded before the switch to Main, so the session flag already matches the list
      // when branching starts.
      fragment.session.setHasAddresses(addresses.element.isNotEmpty())
      withContext(Dispatchers.Main) {
      if (experience.isEnable) {
        // A user with a bearer token and no addresses gets the empty state and a view-model load
        // instead of a new screen.
        if (fragment.session.hasBearerToken() && addresses.element.isEmpty()) {
          fragment.showEmpty = true
          fragment.addressViewModel.loadAddress()
        } else if (fragment.session.isFirstTimeDeliveryOpened() && addresses.element.isEmpty()) {
          fragment.startActivityForResult(
            IntentFactory.createIntent(
              fragment.requireActivity(),
              OnboardingActivity::class.java,
              arrayOf<Pair<String, Any?>>("GO_TO_DELIVERY_ARRIVED" to true)
            ),
            16
          )
        } else if (addresses.element.isNotEmpty()) {
          fragment.refreshDashboard()
        } else {
          // This is reached with an empty list, no token and onboarding already seen. The location
          // screen returns with request code 16.
          fragment.startActivityForResult(
            IntentFactory.createIntent(
              fragment.requireActivity(),
              DeliveryLocationActivity::class.java,
              arrayOf<Pair<String, Any?>>()
            ),
            16
          )
        }
      } else {
        fragment.activity?.startActivity(
          IntentFactory.createIntent(
            fragment.requireActivity(),
            OnboardingActivity::class.java,
            arrayOf<Pair<String, Any?>>("GO_TO_DELIVERY_NOT_ARRIVED" to true)
          )
        )
      }
      }
    }.await()
  }
}
