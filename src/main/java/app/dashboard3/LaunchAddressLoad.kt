package app.dashboard3

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Runs the banner action body in an async coroutine and waits for it to finish
class LaunchAddressLoad(
    private val addresses: Ref.ObjectRef<List<Address>>,
    private val fragment: HomeFragment,
    private val banner: Any
) {

    suspend fun run(scope: CoroutineScope) {
        // The body runs on Dispatchers.IO, and await rethrows anything it throws, so a failure
        // reaches the caller of run.
        scope.async<Unit>(Dispatchers.IO) {
            // The body writes the freshly loaded list into the shared ref, so the caller can read
            // it once run returns.
            val body = BannerActionCoroutine(addresses, fragment, banner as BannerDashboard)
            body()
        }.await()
    }
}
