/*
 * Closes the PelleTix dialog and opens the PelleTix link, using quick mode only when the active
 * cart type is SUPER.
 */
package app.dashboard3

import app.pelletix.PelleTixDialogFragment
import com.lannenia.mioxxo.utils.PelletixHelper

class PelleTixOpenerLambda(
    private val fragment: PelleTixDialogFragment,
    private val deliveryFragment: DeliveryHomeFragment2
) : () -> Unit {

    override fun invoke() {
        fragment.dialog?.dismiss()

        // A missing preference becomes an empty string, so it counts as not quick.
        val activeCart = deliveryFragment.prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
        val isQuick = activeCart == "SUPER"
        PelletixHelper.openPelleTixLink(fragment.requireActivity(), isQuick)
    }
}
