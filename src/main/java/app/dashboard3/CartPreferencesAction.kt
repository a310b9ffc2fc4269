/*
 * Saves the chosen store's type as the active cart type and tells the fragment about that
 * vertical. It saves its time as text, then starts cart-flow routing in GlobalScope. Each step
 * runs only when its field is non-null.
 */
package app.dashboard3

import com.eldevex.oxxo_core.dashboard.model.Stores
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.resources.SharedPrefsHelper
import java.util.Locale

internal class CartPreferencesAction(
    private val storeToOpen: Stores,
    private val fragment: HomeFragment
) : Function0<Unit> {
    override fun invoke() {
        storeToOpen.type?.let {
            SharedPrefsHelper.instance.putPreference(fragment.prefs, "ACTIVE_CART_TYPE", it)
            HomeFragment.onVerticalSelected(fragment, it)
        }
        storeToOpen.time?.let {
            // Example: a time of "30 MIN" is saved as "30 min aprox.", lowercased with the default
            // locale.
            SharedPrefsHelper.instance.putPreference(fragment.prefs, "delivery_time", "${it.lowercase(Locale.getDefault())} aprox.")
        }
        GlobalScope.launch {
            LaunchCartFlowCoroutine(fragment).invoke(this)
        }
    }
}
