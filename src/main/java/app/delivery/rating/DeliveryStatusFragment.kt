/*
 * Three LiveData streams of OrderActionsViewModel drive the screen. onViewCreated wires the
 * buttons and observers, then asks for the order detail. A successful detail fills orderDetail,
 * enables the three order buttons and then asks for the live widget, whose success fills
 * liveWidgetUrl. The click handlers and openLivePage read those two fields, so each action does
 * nothing until its load has succeeded. Cancelling runs from CancelReasonDialog through
 * cancelOrder to onOrderCancelled, which hands the loaded order to the navigator.
 */
package app.delivery.rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics3.EventTracker
import app.delivery.navigation2.PostCheckoutNavigator
import app.delivery.viewmodel.OrderActionsViewModel
import app.session.AppPreferences
import com.eldevex.oxxo_core.delivery.orders.model.CancelOrderResponse
import com.eldevex.oxxo_core.delivery.orders.model.LiveWidgetResponse
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailData
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.change_payment_method.ChangePaymentMethodActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import javax.inject.Inject
import tracking.ScreenTrackable

/**
 * The live status of one delivery order: its detail is loaded first, then its live widget (a
 * status and the address of the live tracking and chat page). From here the customer opens the
 * order information, changes the payment method, cancels the order with a reason or asks for help (phone, or
 * chat on the live page). Opened with goToChat, the live page opens as soon as it is known.
 */
class DeliveryStatusFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: PostCheckoutNavigator

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built lazily on first use in onViewCreated, after injection has set viewModelFactory. With
     * this fragment as owner, the same view model is returned for the fragment's whole life, so
     * the states it already holds are delivered again to the observers of a recreated view.
     */
    private val viewModel: OrderActionsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(OrderActionsViewModel::class.java)
    }

    /**
     * A missing ORDER_ID becomes an empty string, and that empty id is still sent to both loads.
     * requireArguments throws if there is no arguments bundle at all, but newInstance always sets
     * one.
     */
    private val orderId: String by lazy { requireArguments().getString(ORDER_ID).orEmpty() }

    /**
     * Null until the first detail loads. The order info, cancel and payment buttons check it and
     * ignore taps while it is null.
     */
    private var orderDetail: OrderDetailData? = null

    /**
     * Set from each live widget success. If it is null or empty, openLivePage does nothing.
     */
    private var liveWidgetUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_delivery_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until the detail arrives, the header shows the raw id from the arguments; onOrderDetail
        // then replaces it with the order's short_id.
        view.findViewById<TextView>(R.id.deliveryStatusOrderNumber).text = getString(R.string.deliveryStatus_orderNumber, orderId)
        view.findViewById<Button>(R.id.deliveryStatusOrderInfoButton).setOnClickListener {
            orderDetail?.let { navigator.navigateToOrderInfo(it) }
        }
        view.findViewById<Button>(R.id.deliveryStatusCancelButton).setOnClickListener {
            orderDetail?.let { askCancelReason(it) }
        }
        view.findViewById<Button>(R.id.deliveryStatusChangePaymentButton).setOnClickListener {
            orderDetail?.let { openChangePaymentMethod(it) }
        }
        view.findViewById<Button>(R.id.deliveryStatusHelpButton).setOnClickListener { showHelp() }

        viewModel.getOrderDetailState().observe(viewLifecycleOwner, Observer { onOrderDetail(it) })
        viewModel.getLiveWidgetState().observe(viewLifecycleOwner, Observer { onLiveWidget(it) })
        viewModel.getCancelOrderState().observe(viewLifecycleOwner, Observer { onOrderCancelled(it) })
        // Called each time the view is created, so coming back to this fragment's view fetches the
        // detail again.
        viewModel.loadOrderDetail(orderId)
    }

    override fun onDetach() {
        super.onDetach()
        // Runs on every detach, for any reason the fragment is removed, not only on a back press.
        navigator.popNavigation()
    }

    /**
     * The client error is tried first, and the server error is consumed only when the client one
     * yields nothing; both show the same toast. onLiveWidget and onOrderCancelled end the same
     * way.
     */
    private fun onOrderDetail(uiModel: UiModel<ApiError, OrderDetailModel>?) {
        uiModel ?: return
        // The three streams share one ProgressBar, so it shows whatever the latest emission of any
        // of them asked for.
        showProgress(uiModel.showProgress)
        // The live widget is requested only after this success, through view.post, so the request
        // runs after the current emission has been handled rather than inside it.
        uiModel.showSuccess?.consume()?.let { model ->
            orderDetail = model.response
            requireView().findViewById<TextView>(R.id.deliveryStatusOrderNumber).text =
                getString(R.string.deliveryStatus_orderNumber, model.response.short_id)
            requireView().findViewById<TextView>(R.id.deliveryStatusLabel).text = statusText(model.response.attributes.status)
            // This is the only place these three buttons are enabled; the help button needs no
            // loaded order.
            listOf(R.id.deliveryStatusOrderInfoButton, R.id.deliveryStatusCancelButton, R.id.deliveryStatusChangePaymentButton)
                .forEach { requireView().findViewById<Button>(it).isEnabled = true }
            // The live status is asked only now, once the order's detail has come.
            requireView().post { viewModel.loadLiveWidget(orderId) }
        }
        (uiModel.showClientError?.consume() ?: uiModel.showServerError?.consume())?.let { showError() }
    }

    private fun onLiveWidget(uiModel: UiModel<ApiError, LiveWidgetResponse>?) {
        uiModel ?: return
        showProgress(uiModel.showProgress)
        uiModel.showSuccess?.consume()?.let { widget ->
            requireView().findViewById<TextView>(R.id.deliveryStatusLabel).text = statusText(widget.response.status)
            liveWidgetUrl = widget.response.url
            // The flag is cleared in the arguments bundle itself, which is kept with the
            // fragment's saved state. The live page therefore opens once, not again on a later
            // widget load or a recreated view.
            if (requireArguments().getBoolean(GO_TO_CHAT)) {
                requireArguments().putBoolean(GO_TO_CHAT, false)
                openLivePage()
            }
        }
        (uiModel.showClientError?.consume() ?: uiModel.showServerError?.consume())?.let { showError() }
    }

    /**
     * The words for an order's status, by the steps the order lists give it (ActiveOrdersAdapter);
     * a status they don't list shows as it comes.
     */
    private fun statusText(status: String): String = when (status) {
        "created", "assigned" -> getString(R.string.deliveryStatus_received)
        "at_pickup" -> getString(R.string.deliveryStatus_onCollection)
        "out_for_delivery", "in_transit" -> getString(R.string.deliveryStatus_onTheWay)
        "at_dropoff" -> getString(R.string.deliveryStatus_onDelivery)
        "payment_failed" -> getString(R.string.deliveryStatus_paymentFailed)
        "cancelled" -> getString(R.string.ecommerce_status_Cancelled)
        "delivered" -> getString(R.string.ecommerce_status_delivered)
        else -> status
    }

    /**
     * Asks why the order is cancelled; only the dialog's cancel button (NEGATIVE) cancels it, with
     * the chosen reason and the typed message.
     */
    private fun askCancelReason(order: OrderDetailData) {
        val dialog = CancelReasonDialog()
        dialog.resultListener = { result ->
            if (result.button == CancelReasonDialog.Companion.ButtonType.NEGATIVE) {
                viewModel.cancelOrder(order.id, result.reason, result.message)
            }
        }
        // Shown with the child fragment manager under CANCEL_REASON_DIALOG, so the dialog belongs
        // to this fragment.
        dialog.show(childFragmentManager, CANCEL_REASON_DIALOG)
    }

    /**
     * Once the server has cancelled the order, the cancellation screen asks for its motive.
     */
    private fun onOrderCancelled(uiModel: UiModel<ApiError, CancelOrderResponse>?) {
        uiModel ?: return
        showProgress(uiModel.showProgress)
        uiModel.showSuccess?.consume()?.let {
            // orderDetail is set by this point, since a cancel can only start from a loaded order.
            orderDetail?.let { navigator.navigateToCancellation(it) }
        }
        (uiModel.showClientError?.consume() ?: uiModel.showServerError?.consume())?.let { showCancelError() }
    }

    /**
     * This toast differs from showError, so a failed cancel reads differently from a failed load.
     */
    private fun showCancelError() {
        Toast.makeText(requireContext(), R.string.deliveryStatus_cancel_error, Toast.LENGTH_SHORT).show()
    }

    private fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.deliveryStatusProgress).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showError() {
        Toast.makeText(requireContext(), R.string.deliveryStatus_error, Toast.LENGTH_SHORT).show()
    }

    private fun openChangePaymentMethod(order: OrderDetailData) {
        // The whole loaded order is passed as an extra, alongside the delivery status flow value
        // under KEY_FLOW.
        startActivity(Intent(requireContext(), ChangePaymentMethodActivity::class.java).apply {
            putExtra(ChangePaymentMethodActivity.KEY_FLOW, ChangePaymentMethodActivity.KEY_DELIVERY_STATUS_FLOW)
            putExtra(ChangePaymentMethodActivity.ORDER_DETAIL, order)
        })
    }

    private fun showHelp() {
        // The arguments are the title, the message, then the phone and chat labels; the listener's
        // two callbacks carry out the choice.
        navigator.showCustomDialog(
            getString(R.string.deliveryStatus_help_title),
            getString(R.string.deliveryStatus_help_message),
            getString(R.string.deliveryStatus_help_phone),
            getString(R.string.deliveryStatus_help_chat),
            object : ContactDialogFragment.ContactDialogListener {
                override fun onPhoneSelected() {
                    val phone = getString(R.string.delivery_callCenter_phoneNumber)
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                }

                override fun onChatSelected() {
                    // If the live widget has not loaded yet, choosing chat does nothing.
                    openLivePage()
                }
            }
        )
    }

    /**
     * Opens the order's live tracking and chat page; nothing happens before the live widget has
     * loaded.
     */
    private fun openLivePage() {
        val url = liveWidgetUrl?.takeIf { it.isNotEmpty() } ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        private const val ORDER_ID = "ORDER_ID"
        private const val CAME_FROM_PUSH = "CAME_FROM_PUSH"
        private const val CAME_FROM_LIST_ACTIVE_ORDERS = "CAME_FROM_LIST_ACTIVE_ORDERS"
        private const val CAME_FROM_HISTORIAL = "CAME_FROM_HISTORIAL"
        private const val GO_TO_CHAT = "GO_TO_CHAT"
        private const val RETURN_TO_STORES = "RETURN_TO_STORES"
        const val CANCEL_REASON_DIALOG = "CancelReasonDialog"

        /**
         * Every flag goes into the arguments bundle, so it survives the fragment being recreated.
         * GO_TO_CHAT is the only one this fragment later changes.
         */
        fun newInstance(
            orderId: String,
            cameFromPush: Boolean,
            cameFromListActiveOrders: Boolean,
            cameFromHistorial: Boolean,
            goToChat: Boolean,
            returnToStores: Boolean
        ) = DeliveryStatusFragment().apply {
            arguments = Bundle().apply {
                putString(ORDER_ID, orderId)
                putBoolean(CAME_FROM_PUSH, cameFromPush)
                putBoolean(CAME_FROM_LIST_ACTIVE_ORDERS, cameFromListActiveOrders)
                putBoolean(CAME_FROM_HISTORIAL, cameFromHistorial)
                putBoolean(GO_TO_CHAT, goToChat)
                putBoolean(RETURN_TO_STORES, returnToStores)
            }
        }
    }
}
