/*
 * Removes the generic delivery error view from layout, then reloads through onRefresh; only valid
 * while the fragment's view exists.
 */
package app.dashboard3

import android.view.View
import app.resources.ViewIds.error_generic_delivery_view

class HideErrorRetryLambda(private val fragment: DeliveryHomeFragment2) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<View>(error_generic_delivery_view).visibility = View.GONE
        fragment.onRefresh()
    }
}
