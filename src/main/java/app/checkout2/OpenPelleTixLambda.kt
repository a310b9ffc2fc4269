/*
 * Closes the given dialog and opens the PelleTix link from that dialog's activity. It tells the
 * helper whether the stored active cart type is exactly "SUPER", with a missing type counting as
 * not SUPER.
 */
package app.checkout2

import app.pelletix.PelleTixDialogFragment
import com.lannenia.mioxxo.utils.PelletixHelper

class OpenPelleTixLambda(val `$pelleTixDialogFragment`: PelleTixDialogFragment,
    val `fragment`: app.checkout2.DeliveryCheckoutFragment): () -> Unit {
  override fun invoke() {
    // Dismissal is skipped when the fragment currently has no dialog.
    `$pelleTixDialogFragment`.getDialog()?.dismiss();
    val activeCartType = fragment.prefs.getString("ACTIVE_CART_TYPE", null)
    val isSuperCart = (activeCartType ?: "") == "SUPER"
    PelletixHelper.openPelleTixLink(`$pelleTixDialogFragment`.requireActivity(), isSuperCart);
  }
}
