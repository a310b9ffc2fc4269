/*
 * Runs banner routing on Dispatchers.IO inside the given scope. The await keeps invoke suspended
 * until routing ends. A failure inside the routing is rethrown to the caller.
 */
package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

internal class LoadBannerAddressesCoroutine(
    private val addressRef: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val banner: BannerDashboard
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val job = coroutineScope.async(Dispatchers.IO) {
            BannerNavigationCoroutine(addressRef, fragment, banner).invoke()
        }
        job.await()
    }
}
