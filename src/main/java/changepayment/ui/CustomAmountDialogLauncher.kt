/*
 * Shows CustomAmountDialogFragment for an amount due on the activity's fragment manager under a
 * fixed tag, then attaches the caller's listener to it.
 */
package changepayment.ui

import androidx.fragment.app.FragmentManager
import com.lannenia.mioxxo.ui.delivery.change_payment_method.ChangePaymentMethodActivity
import app.checkout2.CustomAmountDialogFragment
import javax.inject.Inject

class CustomAmountDialogLauncher @Inject constructor(activity: ChangePaymentMethodActivity) {
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    fun show(amountDue: String, customAmountListener: CustomAmountDialogFragment.AmountSelectedListener) {
        val customAmount = CustomAmountDialogFragment.newInstance(amountDue)
        val ft = fragmentManager.beginTransaction()
        val tag = "ChangePaymentCustomAmountDialog"
        ft.add(customAmount, tag)
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, though the dialog may then not be restored.
        ft.commitAllowingStateLoss()
        customAmount.setActionListener(customAmountListener)
    }
}
