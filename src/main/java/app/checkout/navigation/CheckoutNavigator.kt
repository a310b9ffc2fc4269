/*
 * Routes the checkout flow's screens and modals through the fragment manager of the injected
 * activity. Full screens go through navigateToSingleFragment into the same container, each under
 * its own tag. The cart passes addToBackStack = false, while the payment summary, payment-method
 * and suggested-products screens pass true. Modals are added directly by tag in their own
 * transaction, with no container id. Every transaction is committed with commitAllowingStateLoss,
 * so calls made after the activity saved its state still go through, but that change can be lost
 * if the activity is recreated.
 */
package app.checkout.navigation

import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.payments.model.PaymentMethodInfo
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import app.checkout2.CheckoutFragment
import app.checkout2.CustomAmountDialogFragment
import app.checkout2.DeliveryCheckoutFragment
import app.checkout2.DeliveryPaymentFragment
import app.checkout2.EmailValidateDialog
import app.checkout2.MonthlyInstallmentsBottomSheet
import app.checkout2.SuggestedProductsFragment
import javax.inject.Inject

class CheckoutNavigator @Inject constructor(activity: CheckoutFlowActivity) {

    /**
     * Read once from the activity given to the constructor, so every method acts on that one
     * activity's fragments.
     */
    private val fragmentManager = activity.supportFragmentManager

    /** Mostrar el fragmento con todos los detalles del pago y carrito */
    fun showPaymentMethod(payment: PaymentMethodInfo, comeFromEcommerceBehavior: Boolean, addressID: Address?, cardType: String ) {
        // The tag is "CheckoutResumeFragment" rather than the class name, so lookups by tag must
        // use this string.
        fragmentManager.navigateToSingleFragment(
            fragment = DeliveryCheckoutFragment.newInstance(payment, comeFromEcommerceBehavior, addressID, cardType),
            fragmentTag = "CheckoutResumeFragment",
            addToBackStack = true,
            fragmentContainerId = R.id.deliveryCheckoutFragmentContainer
        ).commitAllowingStateLoss()
    }

    /** Mostrar el fragmento de MyCart */
    fun showMyCart(comeFromEcommerceBehavior: Boolean = false, oxxoPayAvailable: Boolean = false, availableCard: Boolean = false) {
        // Every flag defaults to false, so a call with no arguments builds the cart with all three
        // options off.
        fragmentManager.navigateToSingleFragment(
            fragment = CheckoutFragment.newInstance(comeFromEcommerceBehavior= comeFromEcommerceBehavior, oxxoPayAvailable= oxxoPayAvailable, availableCard = availableCard),
            fragmentTag = "MyCartFragment",
            addToBackStack = false,
            fragmentContainerId = R.id.deliveryCheckoutFragmentContainer
        ).commitAllowingStateLoss()
    }

    /** Mostrar el modal de las mensualidades de cada banco */
    fun showMonthlyInstallments(installmentSelectedListener: (Int, Int) -> Unit, index: Int, purchaseValue: Int, installmentsSelected: Int) {
        MonthlyInstallmentsBottomSheet(purchaseValue = purchaseValue, index = index, selectedInstallments = installmentsSelected, installmentSelectedListener = installmentSelectedListener).run {
            // The this@CheckoutNavigator qualifier is needed because inside run the receiver is
            // the bottom sheet, which as a Fragment has its own fragmentManager property.
            this@CheckoutNavigator.fragmentManager.beginTransaction().apply {
                // Inside apply, this is the transaction, so this@run names the bottom sheet being
                // added.
                add(this@run, "MonthlyInstallmentsBottomSheet")
                commitAllowingStateLoss()
            }
        }
    }

    /** Mostrar el fragmento sobre los medios de pago */
    fun showSelectPaymentMethod(comeFromEcommerceBehavior: Boolean = false, oxxoPayAvailable: Boolean = false, availableCard: Boolean = false, address: Address? = null) {
        fragmentManager.navigateToSingleFragment(
            fragment = DeliveryPaymentFragment.newInstance(comebeBehaviorEcommerce = comeFromEcommerceBehavior, showOxxoPay = oxxoPayAvailable, availableCard = availableCard, address = address),
            fragmentTag = "SelectPaymentMethodFragment",
            addToBackStack = true,
            fragmentContainerId = R.id.deliveryCheckoutFragmentContainer
        ).commitAllowingStateLoss()
    }

    /** Mostrar el fragmento con los productos sugeridos */
    fun showSuggestedProducts(products: List<Product>) {
        fragmentManager.navigateToSingleFragment(
            fragment = SuggestedProductsFragment.newInstance(ArrayList(products)),
            fragmentTag = "SuggestedProductsFragment",
            addToBackStack = true,
            fragmentContainerId = R.id.deliveryCheckoutFragmentContainer
        ).commitAllowingStateLoss()
    }

    /** Mostrar el modal donde se selecciona la cantidad a pagar */
    fun showCustomAmountDialog(amountDue: String, customAmountListener: CustomAmountDialogFragment.AmountSelectedListener) {
        CustomAmountDialogFragment.newInstance(amountDue).run {
            this@CheckoutNavigator.fragmentManager.beginTransaction().apply {
                add(this@run, "CustomAmountDialog")
                commitAllowingStateLoss()
            }
            // The listener is set after commitAllowingStateLoss, but the commit is only scheduled,
            // so the dialog instance already has the listener before the transaction runs.
            setActionListener(customAmountListener)
        }
    }

    /** Mostrar un modal personalizado */
    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener? = null
    ) {
        CustomDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle).run {
            // A null listener leaves the dialog without one, and the empty-string button titles
            // are passed through unchanged.
            if (listener!= null) setCustomDialogListener(listener)
            this@CheckoutNavigator.fragmentManager.beginTransaction().apply {
                add(this@run, "CUSTOM_DIALOG")
                commitAllowingStateLoss()
            }
        }
    }

    /** Mostrar el modal con los datos del perfil del usuario */
    fun showProfileDialog(
        listener: EmailValidateDialog.EmailValidateListener,
        cancelable: Boolean = true,
        userProfile: UserProfile
    ){
        EmailValidateDialog.newInstance(cancelable, userProfile).run{
            // As in showCustomDialog, the listener is set on the instance before the transaction
            // is created.
            setListener(listener)
            this@CheckoutNavigator.fragmentManager.beginTransaction().apply {
                // This uses the same "CUSTOM_DIALOG" tag as showCustomDialog, so a lookup by that
                // tag may return either dialog.
                add(this@run, "CUSTOM_DIALOG")
                commitAllowingStateLoss()
            }
        }
    }

}
