/*
 * Shows the payment-options screen and its dialogs through the fragment manager of the owning
 * OverviewPaymentMethodsActivity. That manager is captured once at construction and shared by
 * every method. Each method builds its fragment, attaches any listener it was given, and shows the
 * fragment under a fixed tag.
 */
package payment.options

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.checkout5.CardVerifyAmountDialog
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.OverviewPaymentMethodsActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import app.addcard.PaymentMethodsFragment
import app.addcard.VerificationStepsDialog
import javax.inject.Inject

class DialogNavigator @Inject constructor(overviewPaymentMethodsActivity: OverviewPaymentMethodsActivity) {
    private val fragmentManager: FragmentManager = overviewPaymentMethodsActivity.supportFragmentManager

    /**
     * Places the payment methods list in paymentOptionsContainer through navigateToSingleFragment.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state, where a plain commit would throw.
     */
    fun showPaymentMethodsOverview() {
        val fragment = PaymentMethodsFragment.newInstance()
        val destination: FragmentTransaction = fragmentManager
            .navigateToSingleFragment(fragment, "OverviewPaymentMethods", false, R.id.paymentOptionsContainer)

        destination.commitAllowingStateLoss()
    }

    /**
     * Passes an empty negative-button text and makes the dialog non-cancelable, so the user leaves
     * it through its buttons. The lambda runs only on the positive button.
     */
    fun showConfirmDialog(title: String, body: String, positiveButton: String, listener: () -> Unit) {
        val negativeButton = ""

        val dialog = CustomDialogFragment.newInstance(title, body, positiveButton, negativeButton, true)
        dialog.setCancelable(false)
        dialog.setCustomDialogListener(PositiveButtonListener(listener))
        dialog.show(fragmentManager, "SCVF")
    }

    /**
     * Adapts a plain lambda to CustomDialogListener, and a negative click does nothing.
     */
    private class PositiveButtonListener(private val listener: () -> Unit) : CustomDialogFragment.CustomDialogListener{
        override fun positiveButtonClickListener() {
            listener.invoke()
        }

        override fun negativeButtonClickListener() {

        }

    }

    /**
     * Adds the dialog through a transaction committed with allowed state loss instead of calling
     * show. The listener is attached only when one is given.
     */
    fun showCustomDialog(title: String, message: String, positiveButtonTitle: String, negativeButtonTitle: String,
                         listener: CustomDialogFragment.CustomDialogListener?) {
        val transaction = fragmentManager.beginTransaction()
        val fragment = CustomDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle)

        listener?.let {
            fragment.setCustomDialogListener(it)
        }

        transaction.add(fragment, "CUSTOM_DIALOG")
        transaction.commitAllowingStateLoss()
    }

    fun showCardVerificationAmount(cardId: String, verificationAttemp: String, cardverificationAmountListener: CardVerifyAmountDialog.VerificationListener) {
        val dialog: CardVerifyAmountDialog = CardVerifyAmountDialog.newInstance(cardId, verificationAttemp)
        dialog.setListener(cardverificationAmountListener)
        dialog.show(fragmentManager, "EAD")
    }

    /**
     * Works like showConfirmDialog, but this class attaches no listener, so no callback from here
     * runs on a button press.
     */
    fun showMessageDialog(title: String, body: String, positiveButton: String) {
        val negativeButton = ""
        val dialog = CustomDialogFragment.newInstance(title, body, positiveButton, negativeButton, true)
        dialog.show(fragmentManager, "MFAR")
    }

    /**
     * The callback receives the approved flag when the verification steps dialog closes.
     */
    fun showVerificationSteps(onVerificationStepsDialogClosed: (approved: Boolean) -> Unit) {
        val dialog = VerificationStepsDialog()
        dialog.setOnVerificationStepsDialogClosed(onVerificationStepsDialogClosed)
        dialog.show(fragmentManager, VerificationStepsDialog.TAG)
    }
}
