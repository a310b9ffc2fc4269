package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

internal class LoadAddressesCoroutine(
    private val addressRef: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment
) {
    /**
     * Awaiting keeps this call suspended until DeliveryRouter finishes on the Dispatchers.Main
     * dispatcher, because it navigates and calls the view model; its Room DAO call is main-safe.
     * A failure inside it is rethrown here.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val job = coroutineScope.async(Dispatchers.Main) {
            DeliveryRouter(addressRef, fragment).route()
        }
        job.await()
    }
}
