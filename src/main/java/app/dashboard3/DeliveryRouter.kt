/*
 * Re-reads the saved addresses into the shared Ref and records in the session whether any exist.
 * It then picks the next delivery step: a view-model load, an onboarding or location screen opened
 * for result 16, or a dashboard refresh. route switches no dispatcher, so the DAO read and the
 * launches run on the caller's context.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class DeliveryRouter(
  private val addresses: Ref.ObjectRef<List<Address>>,
  private val fragment: HomeFragment
) {
  suspend fun route() {
    addresses.element = fragment.addressDao.getAllAddresses()
    // This is set before branching so the session flag matches the list just read.
    fragment.session.setHasAddresses(addresses.element.isNotEmpty())
    val locationEnabled = fragment.session.isDeliveryAvailable()
    // The branches are tried in order. With 0 addresses and a bearer token, the first branch wins
    // even on a first-time visit.
    if (locationEnabled) {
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
      // If no activity is attached, the ?. skips the launch and the intent is never built.
      fragment.activity?.startActivity(
        IntentFactory.createIntent(
          fragment.requireActivity(),
          OnboardingActivity::class.java,
          arrayOf<Pair<String, Any?>>("GO_TO_DELIVERY_NOT_ARRIVED" to true)
        )
      )
    }
  }
}
