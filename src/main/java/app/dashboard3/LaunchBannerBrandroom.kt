package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Runs the brandroom banner body in an async coroutine and waits for it to finish
class LaunchBannerBrandroom(
    private val addresses: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val banner: Any
) {

    /**
     * Runs BannerBrandroomBody on Dispatchers.IO and suspends until it finishes; await rethrows
     * any exception from the body.
     */
    suspend fun run(scope: CoroutineScope) {
        scope.async<Unit>(Dispatchers.IO) {
            val body = BannerBrandroomBody(addresses, fragment, banner)
            body.run()
        }.await()
    }
}
