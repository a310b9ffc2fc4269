/*
 * Handles fragment navigation for the payment-options screen through the activity's fragment
 * manager. It either opens the add-card fragment in paymentOptionsContainer or adds a help dialog.
 */
package payment.options

import app.addcard.AddCardFragment
import app.checkout5.ServiceHelpDialogFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class PaymentOptionsNavigator @Inject constructor(paymentOptionsActivitivty: PaymentOptionsActivityFlow) {

    /**
     * Read once at construction, so every call uses the fragment manager of the injected activity.
     */
    private val fragmentManager = paymentOptionsActivitivty.supportFragmentManager

    fun navigateToAddCard(flow: ServiceType, comeFrom: String?) {
        fragmentManager
            .navigateToSingleFragment(
                AddCardFragment.newInstance(flow, comeFrom),
                "AddNewCard",
                false,
                R.id.paymentOptionsContainer
            )
            .commitAllowingStateLoss()
    }

    fun showServiceHelpDialog(resourceId: Int, message: String) {
        val dialog = ServiceHelpDialogFragment.newInstanceWithDrawable(resourceId, message)

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, but the transaction is then not kept if that state is restored.
        fragmentManager.beginTransaction()
            .add(dialog, "SERVICE_HELP_ADD_CARD_DIALOG")
            .commitAllowingStateLoss()
    }
}
