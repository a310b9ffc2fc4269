/*
 * Drives screen changes for the service-payment flow hosted in ServicesFlowActivity, using that
 * activity's support FragmentManager. Each screen method builds its fragment through a newInstance
 * factory with the payment data it needs, hands it to navigateToSingleFragment targeting
 * servicesFlowContainer, and commits with commitAllowingStateLoss. A call made after the activity
 * saved its state therefore does not throw, but the change may be lost if the activity is
 * restored. Dialog methods either call show or add the dialog through their own transaction,
 * attaching the caller's listener so that results go straight back to the calling screen. The
 * barcode scanner is the one screen added on top of the current one instead of going through
 * navigateToSingleFragment.
 */
package app.navigation

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.addcard.VerificationStepsDialog
import app.checkout5.AmountSelectionFragment
import app.checkout5.BarcodeScannerFragment
import app.checkout5.BatchAmountFragment
import app.checkout5.CardVerifyAmountDialog
import app.checkout5.CustomAmountDialog
import app.checkout5.InvoiceFragment
import app.checkout5.PaymentMethodSelectionFragment2
import app.checkout5.ReferenceNumberFragment
import app.checkout5.ServiceCheckoutFragment
import app.checkout5.ServiceHelpDialogFragment
import app.checkout5.ServiceReceiptFragment
import com.eldevex.oxxo_core.payments.model.OrderData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class ServicesNavigator @Inject constructor(utilitiesFlowActivity: ServicesFlowActivity) {

    /**
     * Read once at construction, so every transaction this navigator makes acts on the fragments
     * of the activity instance it was injected with.
     */
    private val fragmentManager: FragmentManager = utilitiesFlowActivity.supportFragmentManager

    fun showBatchAmountSelection(servicePayment: ServicePayment) {
        navigateToSingleFragment(
            fragmentManager,
            BatchAmountFragment.newInstance(servicePayment),
            "BatchAmountSelection",
            true,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showGetInvoice(orderId: String) {
        navigateToSingleFragment(
            fragmentManager,
            InvoiceFragment.newInstance(orderId),
            "GetInvoice",
            true,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showOnlineAmountSelection(servicePayment: ServicePayment){
        navigateToSingleFragment(
            fragmentManager,
            AmountSelectionFragment.newInstance(servicePayment),
            "OnlineAmountSelection",
            true,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showPaymentMethodSelection(servicePayment: ServicePayment) {
        navigateToSingleFragment(
            fragmentManager,
            PaymentMethodSelectionFragment2.newInstance(servicePayment),
            "ServicePaymentMethodSelection",
            true,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }
    fun showServiceReceipt(orderData: OrderData,servicePayment: ServicePayment) {
        navigateToSingleFragment(
            fragmentManager,
            ServiceReceiptFragment.newInstance(orderData,servicePayment),
            "ServiceReceipt",
            true,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Adds the scanner over the reference-number screen rather than replacing it, so that screen
     * stays in the container underneath, and the back stack entry lets a back press pop the
     * scanner and reveal it again.
     */
    internal fun showReferenceNumberHelp(ServiceReferenceNumberFragment: ReferenceNumberFragment) {
        // setTargetFragment with request code 123 links the scanner to the fragment that opened
        // it, so a result can be delivered back there.
        val scannerFragment = BarcodeScannerFragment().apply { setTargetFragment(ServiceReferenceNumberFragment, 123) }
        // Uses commit rather than commitAllowingStateLoss, so calling this after the activity
        // saved its state throws IllegalStateException.
        fragmentManager.beginTransaction()
            .add(R.id.servicesFlowContainer, scannerFragment, BarcodeScannerFragment::class.java.simpleName)
            .addToBackStack(BarcodeScannerFragment::class.java.simpleName)
            .commit()
    }

    fun showServiceCheckout(servicePayment: ServicePayment) {
        navigateToSingleFragment(
            fragmentManager,
            ServiceCheckoutFragment.newInstance(servicePayment),
            "ServiceCheckout",
            true,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Passes false in the same argument position that TopUpNavigator.showCarrierPrices fills from
     * its addToBackStack parameter, unlike the other service screens.
     */
    fun showServiceReferenceNumber(providerId: String, providerName: String, providerImage: String) {
        navigateToSingleFragment(
            fragmentManager,
            ReferenceNumberFragment.newInstance(providerId, providerName, providerImage),
            "ServiceReferenceNumber",
            false,
            R.id.servicesFlowContainer
        ).commitAllowingStateLoss()
    }

    fun showConfirmDialog(title: String, body: String, positiveButton: String, listener: () -> Unit) {
        CustomDialogFragment.newInstance(title, body, positiveButton, "", true)
            .apply {
                // Not cancelable, so back or an outside tap cannot dismiss the dialog and the user
                // has to press its button.
                isCancelable = false
                customDialogListener = ServicesDialogListener(listener)
            }
            .show(fragmentManager, "SCVF")
    }

    /**
     * Adapts a plain lambda to CustomDialogListener: each positive click invokes it, and a
     * negative click does nothing, so the caller's action simply never runs.
     */
    class ServicesDialogListener(private val listener: () -> Unit) : CustomDialogFragment.CustomDialogListener {
        override fun positiveButtonClickListener() = listener.invoke()
        override fun negativeButtonClickListener() = Unit
    }

    fun showCustomAmountDialog(idProvider: String,
          minAmount: Int,
          maxAmount: Int,
          initialAmount: String,
          customAmountListener: CustomAmountDialog.AmountListener) {

        with(CustomAmountDialog.newInstance(idProvider, minAmount, maxAmount, initialAmount)) {
            // Adds the dialog through a container-less transaction, as show does, but with state
            // loss allowed.
            val ft: FragmentTransaction = this@ServicesNavigator.fragmentManager.beginTransaction()
            ft.add(this, "CustomAmountDialog")
            ft.commitAllowingStateLoss()
            // The listener is set after the commit call, yet still before the dialog's lifecycle
            // runs, because commit only schedules the transaction for a later pass of the main
            // thread.
            this.setActionListener(customAmountListener)
        }
    }

    fun showCardVerificationAmountDialog(cardId: String, verificationAttemp: String, cardverificationAmountListener: CardVerifyAmountDialog.VerificationListener) {

        with(CardVerifyAmountDialog.newInstance(cardId, verificationAttemp)){
            // Listener goes in before show, which uses commit and so throws if the activity state
            // was already saved.
            this.setListener(cardverificationAmountListener)
            this.show(this@ServicesNavigator.fragmentManager, "EAD")
        }
    }


    fun showMessageDialog(title: String,
                          body: String,
                          positiveButton: String) {
        // Unlike showConfirmDialog, no listener is attached here and isCancelable is left
        // untouched.
        CustomDialogFragment.newInstance(title, body, positiveButton, "", true).show(fragmentManager, "MFAR")
    }

    fun showServiceHelpDialog(imageUrl: String, message: String) {
        with(ServiceHelpDialogFragment.newInstanceWithImageUrl(imageUrl, message)) {
            val ft: FragmentTransaction = this@ServicesNavigator.fragmentManager.beginTransaction()
            // Added with state loss allowed, the same way as the custom amount dialog, but with no
            // listener.
            ft.add(this, "SERVICE_HELP_DIALOG")
            ft.commitAllowingStateLoss()
        }
    }

    fun showVerificationStepsDialog(onVerificationStepsDialogClosed: (Boolean) -> Unit ) {
        with(VerificationStepsDialog()){
            this.setOnVerificationStepsDialogClosed(onVerificationStepsDialogClosed)
            // The close callback receives a Boolean from the dialog, and the tag comes from
            // VerificationStepsDialog rather than a literal here.
            this.show(this@ServicesNavigator.fragmentManager, VerificationStepsDialog.getTag())
        }
    }
}
