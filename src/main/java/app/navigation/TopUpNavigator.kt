/*
 * Drives screen changes for the phone top-up flow hosted in TopUpFlowActivity, in the same way as
 * ServicesNavigator. Every screen goes through navigateToSingleFragment into topUpFlowContainer
 * and is committed with commitAllowingStateLoss. The class also serves as a
 * SentInvoiceTopUp.Navigator, so code written against that interface can open the RFC entry screen
 * without knowing this class. The confirm and message dialogs behave like their services
 * counterparts and reuse the same tags.
 */
package app.navigation

import androidx.fragment.app.FragmentManager
import app.checkout5.CardVerifyAmountDialog
import app.checkout5.CarrierOptionsFragment
import app.checkout5.CarrierPricesFragment
import app.checkout5.PaymentMethodSelectionFragment
import app.checkout5.TopUpCheckoutFragment
import app.checkout5.TopUpPhoneFragment
import app.checkout5.TopUpReceiptFragment
import app.filter.AddRfcFragment
import com.eldevex.oxxo_core.payments.model.OrderData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.TopUpFlowActivity
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.SentInvoiceTopUp
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class TopUpNavigator @Inject constructor(topUpFlowActivity: TopUpFlowActivity) : SentInvoiceTopUp.Navigator {

    private val fragmentManager: FragmentManager = topUpFlowActivity.supportFragmentManager

    /**
     * The callback is handed to AddRfcFragment itself, so the entered rfc reaches the caller
     * through that fragment and not through this navigator.
     */
    override fun showAddNewRfc(comesFrom: String, callback: (rfc:String) -> Unit) {
        navigateToSingleFragment(
            fragmentManager,
            AddRfcFragment.newInstance(comesFrom, callback),
            "AddNewRFCFragment",
            true,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Passes false in the argument position that showCarrierPrices fills from its addToBackStack
     * parameter.
     */
    fun showCarrierOptions(topUpPayment: TopUpPayment) {
        navigateToSingleFragment(
            fragmentManager,
            CarrierOptionsFragment.newInstance(topUpPayment),
            "CarrierOptions",
            false,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    /**
     * The only screen here where the caller picks that flag, through addToBackStack.
     */
    fun showCarrierPrices(topUpPayment: TopUpPayment, addToBackStack: Boolean) {
        navigateToSingleFragment(
            fragmentManager,
            CarrierPricesFragment.newInstance(topUpPayment),
            "CarrierPrices",
            addToBackStack,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showTopUpPaymentMethods(topUpPayment: TopUpPayment) {
        navigateToSingleFragment(
            fragmentManager,
            PaymentMethodSelectionFragment.newInstance(topUpPayment),
            "TopUpPaymentMethodSelection",
            true,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showTopUpReceipt(orderData: OrderData, topUpPayment: TopUpPayment) {
        navigateToSingleFragment(
            fragmentManager,
            TopUpReceiptFragment.newInstance(orderData, topUpPayment),
            "TopUpReceipt",
            true,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showTopUpCheckout(topUpPayment: TopUpPayment) {
        navigateToSingleFragment(
            fragmentManager,
            TopUpCheckoutFragment.newInstance(topUpPayment),
            "TopUpCheckout",
            true,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showTopUpPhone(topUpPayment: TopUpPayment) {
        navigateToSingleFragment(
            fragmentManager,
            TopUpPhoneFragment.newInstance(topUpPayment),
            "TopUpPhone",
            true,
            R.id.topUpFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showConfirmDialog(title: String, body: String, positiveButton: String, listener: () -> Unit) {
        CustomDialogFragment.newInstance(title, body, positiveButton, "", true)
            .apply {
                // Not cancelable, so the user must press the button; the wrapper below runs the
                // listener only on a positive click.
                isCancelable = false
                customDialogListener = TopUpDialogListener(listener)
            }
            .show(fragmentManager, "SCVF")
    }

    /**
     * Turns a lambda into CustomDialogListener: each positive click invokes it, while a negative
     * click is a no-op.
     */
    class TopUpDialogListener(private val listener: () -> Unit) : CustomDialogFragment.CustomDialogListener {
        override fun positiveButtonClickListener() = listener.invoke()
        override fun negativeButtonClickListener() = Unit
    }

    fun showCardVerificationAmountDialog(cardId: String, verificationAttemp: String, cardverificationAmountListener: CardVerifyAmountDialog.VerificationListener) {

        with(CardVerifyAmountDialog.newInstance(cardId, verificationAttemp)){
            // Listener is set before show, which commits with commit and therefore throws after
            // the activity state is saved, unlike the screen methods here.
            this.setListener(cardverificationAmountListener)
            this.show(this@TopUpNavigator.fragmentManager, "EAD")
        }
    }

    fun showMessageDialog(title: String,body: String, positiveButton: String) {
        // No listener is set here, so nothing in the calling screen is notified of its button.
        CustomDialogFragment.newInstance(title, body, positiveButton, "", true).show(fragmentManager, "MFAR")
    }
}
