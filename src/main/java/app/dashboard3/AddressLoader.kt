/*
 * Reads every saved address on the IO dispatcher and stores the list in the shared Ref so its
 * holder sees it. On the main thread it then opens either the featured products screen for a super
 * order or the address list for a result.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import intents.IntentFactory

class AddressLoader(
  private val addresses: Ref.ObjectRef<List<Address>>,
  private val fragment: HomeFragment
) {
  suspend fun load(scope: CoroutineScope) {
    scope.async(Dispatchers.IO) {
      addresses.element = fragment.addressDao.getAllAddresses()
      // A null storeSuper counts as false, and an empty list also gives false, so both cases open
      // the address list.
      val hasSuper = addresses.element.any { it.storeSuper == true }
      // Activities are started on the main thread. Because of await, load suspends until this
      // launch returns.
      withContext(Dispatchers.Main) {
      if (hasSuper) {
        fragment.startActivity(
          IntentFactory.createIntent(
            fragment.requireActivity(),
            FeaturedProductsActivity::class.java,
            arrayOf<Pair<String, Any?>>(
              "COVERAGE_ID_ORDER" to "",
              "TYPE_ORDER" to "SUPER"
            )
          )
        )
      } else {
        // No super store address yet: open the address list (request code 17)
        fragment.startActivityForResult(
          IntentFactory.createIntent(
            fragment.requireActivity(),
            AddressesListActivity::class.java,
            arrayOf<Pair<String, Any?>>("GO_TO_ADDRESSES_LIST" to true)
          ),
          17
        )
      }
      }
    }.await()
  }
}
