/*
 * Switches the fragment shown in the post-checkout screen's frame_container, building each target
 * with its order data and committing with commitAllowingStateLoss so a commit after state saving
 * does not throw. Most navigations first push a pair of fragment class name and order id onto the
 * activity's static backStack, and popNavigation removes the top entry. The invoice screen pushes
 * nothing. Contact dialogs are added under the CUSTOM_DIALOG tag rather than into the container.
 */
package app.delivery.navigation2

import androidx.fragment.app.FragmentManager
import app.checkout5.InvoiceFragment
import app.delivery.rating.ActiveOrdersFragment
import app.delivery.rating.ContactDialogFragment
import app.delivery.rating.DeliveryOrderInfoFragment
import app.delivery.rating.DeliveryReceiptFragment
import app.delivery.rating.DeliveryRatingFragment
import app.delivery.rating.DeliveryStatusFragment
import app.delivery.rating.OrderCancelFragment
import app.di.injection.EcommerceOrderDetailFragment
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

/**
 * Receives the activity by injection and keeps only its fragment manager, which runs every
 * transaction here.
 */
class PostCheckoutNavigator @Inject constructor(postCheckoutNavigation: PostCheckoutActivity) {

    val fragmentManager: FragmentManager = postCheckoutNavigation.supportFragmentManager
    
    fun navigateToActiveOrders() {
        val fragment = ActiveOrdersFragment()
        // The active orders list belongs to no single order, so an empty id is recorded on the
        // stack.
        pushNavigation(ActiveOrdersFragment::class.java.name, "")
        navigateToSingleFragment(fragmentManager, fragment, "ActiveOrders", false, R.id.frame_container).commitAllowingStateLoss()
    }

    fun navigateToCancellation(orderDetailData: OrderDetailData){
        pushNavigation(OrderCancelFragment::class.java.name, orderDetailData.id)
        navigateToSingleFragment(fragmentManager, OrderCancelFragment.newInstance(orderDetailData), "DeliveryCancelationMotives", false, R.id.frame_container).commitAllowingStateLoss()
    }

    fun navigateToRating(orderId: String, comeFromListHistorial: Boolean) {
        pushNavigation(DeliveryRatingFragment::class.java.name, orderId)
        navigateToSingleFragment(fragmentManager, DeliveryRatingFragment.newInstance(orderId, comeFromListHistorial), "DeliveryRating", false, R.id.frame_container).commitAllowingStateLoss()
    }

    fun navigateToReceipt(orderId: String, comeFromListHistorial: Boolean) {
        pushNavigation(DeliveryReceiptFragment::class.java.name, orderId)
        // The tag includes orderId, so receipts for different orders get distinct tags.
        navigateToSingleFragment(fragmentManager, DeliveryReceiptFragment.newInstance(orderId, comeFromListHistorial), "DeliveryReceipt $orderId", false, R.id.frame_container).commitAllowingStateLoss()
    }

    fun navigateToDeliveryStatus(orderId: String, cameFromListActiveOrders: Boolean = false, cameFromPush: Boolean = false, cameFromHistorial: Boolean = false, goToChat: Boolean = false, returnToStores: Boolean = false) {
        pushNavigation(DeliveryStatusFragment::class.java.name, orderId)
        // The boolean passed to navigateToSingleFragment follows cameFromListActiveOrders instead
        // of a fixed value; newInstance receives cameFromPush before cameFromListActiveOrders, the
        // reverse of this method's parameter order.
        navigateToSingleFragment(fragmentManager, DeliveryStatusFragment.newInstance(orderId, cameFromPush, cameFromListActiveOrders, cameFromHistorial, goToChat, returnToStores), "DeliveryStatus", cameFromListActiveOrders, R.id.frame_container).commitAllowingStateLoss()
    }

    fun navigateToEcommerceOrderDetail(orderId: String, comeFromListHistorial: Boolean) {
        pushNavigation(EcommerceOrderDetailFragment::class.java.name, orderId)
        navigateToSingleFragment(fragmentManager, EcommerceOrderDetailFragment.newInstance(orderId, comeFromListHistorial), "EcommerceOrderDetail $orderId", false, R.id.frame_container).commitAllowingStateLoss()
    }

    /**
     * Unlike the other order screens, the invoice leaves backStack untouched.
     */
    fun navigateToInvoice(orderId: String) {
        val fragment = InvoiceFragment.newInstance(orderId)
        navigateToSingleFragment(fragmentManager, fragment, "GetInvoice", true, R.id.frame_container).commitAllowingStateLoss()
    }

    fun navigateToOrderInfo(orderInfo: OrderDetailData) {
        pushNavigation(DeliveryOrderInfoFragment::class.java.name, orderInfo.id)
        navigateToSingleFragment(fragmentManager, DeliveryOrderInfoFragment.newInstance(orderInfo), "DeliveryStatusOrderInfo", true, R.id.frame_container).commitAllowingStateLoss()
    }

    fun popNavigation() {
        // The isNotEmpty check makes popping an empty stack do nothing instead of failing.
        if (PostCheckoutActivity.backStack.isNotEmpty()) PostCheckoutActivity.backStack.pop()
    }

    fun pushNavigation(fragment: String, orderId: String) {
        // Entries are pushed as given; the same fragment and order can appear more than once.
        PostCheckoutActivity.backStack.push(Pair(fragment, orderId))
    }

    fun showCustomDialog(
        title: String,
        message: String,
        phoneButtonTitle: String,
        chatButtonTitle: String,
        contactDialogListener: ContactDialogFragment.ContactDialogListener?
    ) {
        val dialog = ContactDialogFragment.newInstance(title, message, phoneButtonTitle,chatButtonTitle)
        // Without a listener the dialog is still shown, just with no listener attached.
        if (contactDialogListener != null) {
            dialog.setListener(contactDialogListener)
        }

        // The dialog is added with no container view, only its tag, and is committed while
        // allowing state loss, like the navigations.
        fragmentManager.beginTransaction().apply {
            add(dialog, "CUSTOM_DIALOG")
            commitAllowingStateLoss()
        }

    }
}
