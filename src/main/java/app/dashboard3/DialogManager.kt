/*
 * Wraps the host activity's support fragment manager so callers can open a dialog with one call,
 * passing only its text and callbacks. Each of the four methods builds a fresh dialog fragment and
 * shows it under a fixed tag. Methods that take a callback attach it before show, so the callback
 * is set before the dialog can be clicked.
 */
package app.dashboard3

import androidx.fragment.app.FragmentManager
import app.addcard.VerificationStepsDialog
import app.checkout5.CardVerifyAmountDialog
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment

class DialogManager(homeActivity: HomeActivity) {
    val fragmentManager: FragmentManager = homeActivity.supportFragmentManager

    /**
     * The dialog is not cancelable, so it closes only through its buttons. Only the positive
     * button forwards to listener, and the negative callback does nothing.
     */
    fun showCustomDialog(title: String, body: String, positiveButton: String, listener: () -> Unit) {
        CustomDialogFragment.newInstance(title, body, positiveButton, "", true).apply {
            setCancelable(false)
            setCustomDialogListener(object : CustomDialogFragment.CustomDialogListener {
                override fun positiveButtonClickListener() {
                    listener()
                }
                override fun negativeButtonClickListener() {
                    // Do nothing
                }
            })
        }.show(fragmentManager, "SCVF")
    }

    /**
     * The card id and attempt string go straight into the dialog. The caller's listener is set
     * before showing, and the tag comes from the dialog class itself.
     */
    fun showCardVerificationDialog(cardId: String, verificationAttemp: String,
                                   cardverificationAmountListener: CardVerifyAmountDialog.VerificationListener) {
        CardVerifyAmountDialog.newInstance(cardId, verificationAttemp).apply {
            setListener(cardverificationAmountListener)
        }.show(fragmentManager, CardVerifyAmountDialog.tag)
    }

    /**
     * This uses the same dialog type as showCustomDialog, but no listener is set and cancelability
     * is left as the dialog creates it. Button presses therefore reach no caller code.
     */
    fun showMfaDialog(title: String, body: String, positiveButton: String) {
        CustomDialogFragment.newInstance(title, body, positiveButton, "", true)
            .show(fragmentManager, "MFAR")
    }

    /**
     * The Boolean the dialog reports on closing, named hasCards, is passed unchanged to the
     * caller.
     */
    fun showVerificationStepsDialog(onVerificationStepsDialogClosed: (Boolean) -> Unit) {
        VerificationStepsDialog().apply {
            setOnVerificationStepsDialogClosed { hasCards ->
                onVerificationStepsDialogClosed(hasCards)
            }
        }.show(fragmentManager, VerificationStepsDialog.getTag())
    }
}
