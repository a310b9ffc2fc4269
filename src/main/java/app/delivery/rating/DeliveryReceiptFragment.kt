/*
 * Shows the receipt for one delivery order: the fragment reads an order id from its arguments,
 * asks OrderActionsViewModel to load that order's detail, and fills totals, taxes, discounts,
 * transactions, loyalty points and tax info from the success state it observes. Client and server
 * error states swap the receipt for an error view whose retry button reloads the same order. A
 * help button offers a phone call and, once the loaded order reports chat enabled, a chat screen.
 * A share button checks storage permissions before passing the toolbar, receipt content and root
 * views on. onViewCreated registers the observer and creates the product adapter before any views
 * are wired.
 */
package app.delivery.rating

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.TransactionsAdapter
import app.analytics3.EventTracker
import app.analytics3.OrderEvents
import app.delivery.navigation2.CheckoutProductAdapter
import app.delivery.navigation2.PostCheckoutNavigator
import app.delivery.viewmodel.OrderActionsViewModel
import intents.IntentFactory
import ui.ViewUtils
import com.bumptech.glide.Glide
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.delivery.orders.model.TransactionsOrderDetail
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.ShareReceipt
import com.lannenia.mioxxo.utils.applyDecimalFormat
import kotlinx.android.synthetic.main.delivery_receipt_fragment.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class DeliveryReceiptFragment : Fragment(), ScreenTrackable {

    companion object {

        /**
         * The "ORDER_ID" and "FROM_HISTORIAL" keys written here are the ones loadArguments reads
         * back, so both places must change together.
         */
        fun newInstance(orderId: String, comeFromHistorial: Boolean): DeliveryReceiptFragment {
            return DeliveryReceiptFragment().apply {
                arguments = Bundle().apply {
                    putString("ORDER_ID", orderId)
                    putBoolean("FROM_HISTORIAL", comeFromHistorial)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first access, which happens in observeViewModel, so viewModelFactory must already
     * be set by then or the lateinit read throws.
     */
    private val viewModel: OrderActionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(OrderActionsViewModel::class.java)
    }

    @Inject
    lateinit var navigator: PostCheckoutNavigator

    @Inject
    lateinit var oxxolytics: EventTracker

    lateinit var orderId: String
    private var fromHistorial: Boolean = false
    /**
     * Stays false until a success state arrives, so a help tap before the order loads shows the
     * single-button dialog and the call-center number.
     */
    var chatEnabled: Boolean = false
    private lateinit var productListAdapter: CheckoutProductAdapter
    private lateinit var transactionsDetailAdapter: TransactionsAdapter
    /**
     * Tracks the transaction-detail toggle: a tap while this is true shows the detail rows and
     * sets it false, and the next tap hides them again.
     */
    private var detailsExpanded: Boolean = true

    /**
     * Order matters: the observer is attached before loadArguments starts the load, and
     * loadArguments creates productListAdapter, which setupViews attaches to the list; calling
     * setupViews first would throw on the uninitialized adapter. LiveData only delivers once the
     * view lifecycle is started, after this method returns, so transactionsDetailAdapter is in
     * place by then too.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        loadArguments()
        setupViews()
    }


    /**
     * When hasStoragePermissions is true (neither permission granted), the request path runs;
     * otherwise requestStorageThen gets the toolbar, receipt content and parent views, the same
     * three views shareScreenshot accepts.
     */
    private fun shareReceipt() {
        if (hasStoragePermissions()) {
            requestStoragePermission()
        } else {
            requestStorageThen(
                deliveryReceiptToolbar,
                llDigitalReceiptContent,
                receiptParentContent
            )
        }
    }

    // True when neither storage permission has been granted yet.
    private fun hasStoragePermissions() =
        ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED


    private fun requestStoragePermission() {
        // shouldShowRequestPermissionRationale is true when the user has denied a permission
        // before without choosing not to be asked again; in that case this app's system settings
        // page opens instead of a new prompt.
        val shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)

        if (shouldShow) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" scheme with the app's own package name points the settings screen at
            // this app.
            val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)
        } else {
            requestStorageThen(
                deliveryReceiptToolbar,
                llDigitalReceiptContent,
                receiptParentContent
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards only the request code and grant results; the permissions array is not passed
        // on.
        onStoragePermissionResult(requestCode, grantResults)
    }


    private fun loadArguments() {
        // Keeps the digital receipt hidden until a success state makes it visible again.
        llDigitalReceiptContent.visibility = View.GONE
        // A missing id becomes an empty string, which is still sent to loadOrderDetail, and a
        // missing flag means false.
        orderId = arguments?.getString("ORDER_ID").orEmpty()
        fromHistorial = arguments?.getBoolean("FROM_HISTORIAL") ?: false
        productListAdapter = CheckoutProductAdapter()
        viewModel.loadOrderDetail(orderId)
    }

    private fun setupViews() {

        deliveryReceiptHelpButton.setOnClickListener {
            // Without chat the negative button title is empty; with chat it gets the chat label,
            // and the negative click opens the chat screen.
            val helpDialogFragment =
                if (!chatEnabled)
                    CustomDialogFragment.newInstance(
                        title = getString(R.string.contactsupport_dialog_title),
                        message = getString(R.string.contactsupport_dialog_text),
                        positiveButtonTitle = getString(R.string.contactsupport_dialog_button),
                        negativeButtonTitle = ""
                    )
                else
                    CustomDialogFragment.newInstance(
                        title = getString(R.string.contactsupport_dialog_title),
                        message = getString(R.string.contactsupport_dialog_text),
                        positiveButtonTitle = getString(R.string.contactsupport_dialog_button),
                        negativeButtonTitle = getString(R.string.contactsupport_dialog_chatbutton)
                    )

            helpDialogFragment.setCustomDialogListener(object :
                CustomDialogFragment.CustomDialogListener {

                override fun positiveButtonClickListener() {
                    try {
                        // The dialed number depends on chatEnabled: the call-center number without
                        // chat, the support number with it.
                        val number = if (!chatEnabled)
                            getString(R.string.delivery_callCenter_phoneNumber) else
                            getString(R.string.contactsupportDelivery_dialog_numberphone)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$number"))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun negativeButtonClickListener() {

                    // Opens PostCheckoutActivity for this order with extras that go to the live
                    // status widget and straight into chat, always marked as coming from history.
                    startActivity(
                        IntentFactory.create(
                            requireActivity(), PostCheckoutActivity::class.java,
                            "ORDER_ID" to orderId, "GO_TO_LIVE_WIDGET_STATUS" to true,
                            "FROM_HISTORIAL" to true, "GO_TO_CHAT" to true
                        )
                    )
                }
            })

            helpDialogFragment.show(requireActivity().supportFragmentManager, "HELP_DIALOG")
        }
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        val activity = activity as AppCompatActivity
        receiptNavigationIcon.setOnClickListener {
            // Back navigation reports RESULT_CANCELED to the caller before finishing the host
            // activity.
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }

        receiptActionBarTitle.text = getString(R.string.receipt_header)

        // Orders opened from the history list hide the checkmark and the processed-payment label.
        if (fromHistorial) {
            checkmarkReceiptContent.visibility = View.GONE
            processedPaymentLabel.visibility = View.GONE

        }
        val dividerItemDecoration = DividerItemDecoration(
            this.context,
            DividerItemDecoration.VERTICAL
        )
        // A color resource loaded through getDrawable gives a ColorDrawable; the divider keeps its
        // default drawable if this returns null.
        val dividerDrawable =
            ContextCompat.getDrawable(requireContext(), R.color.sub_categories_divider_grid)
        dividerDrawable?.let {
            dividerItemDecoration.setDrawable(it)
        }
        rvReceiptProducts.addItemDecoration(dividerItemDecoration)
        val layoutManager = LinearLayoutManager(
            this.context,
            RecyclerView.VERTICAL,
            false
        )
        rvReceiptProducts.layoutManager = layoutManager
        rvReceiptProducts.adapter = productListAdapter
        serviceGetInvoice.setOnClickListener {
            navigator.navigateToInvoice(orderId)
        }
        receiptShareButton.setOnClickListener {
            shareReceipt()
        }
        // context is non-null during onViewCreated, so transactionsDetailAdapter is normally
        // created here; the observer's addAll depends on it.
        context?.let {
            transactionsDetailAdapter = TransactionsAdapter(it)
            rvTransactionsDetail.layoutManager = LinearLayoutManager(it)
            rvTransactionsDetail.adapter = transactionsDetailAdapter
        }
        clTransactionDetailHead.setOnClickListener {
            if (detailsExpanded) {
                rvTransactionsDetail.visibility = View.VISIBLE
                transactionsDetailTotalChargeTitle.visibility = View.VISIBLE
                transactionsDetailTotalLable.visibility = View.VISIBLE
                lineDivider.visibility = View.VISIBLE
                Glide.with(this).load(R.drawable.ic_iconarrowup)
                    .into(imgCollapseTransactionDetail)
                detailsExpanded = false
            } else {
                rvTransactionsDetail.visibility = View.GONE
                transactionsDetailTotalChargeTitle.visibility = View.GONE
                transactionsDetailTotalLable.visibility = View.GONE
                lineDivider.visibility = View.GONE
                Glide.with(this).load(R.drawable.ic_iconarrowdown)
                    .into(imgCollapseTransactionDetail)
                detailsExpanded = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Sends the payment-detail view event to analytics and marketing each time the view is
        // created, before any data loads.
        oxxolytics
            .setEvent(OrderEvents.viewPaymentDetail)
            .sendToProviders(
                toAnalytics = true,
                marketing = true
            )
        viewModel.getOrderDetailState().observe(viewLifecycleOwner) {
            // A null state is ignored, leaving whatever the views show now.
            if (it == null) {
                return@observe
            }
            it.showSuccess?.let {
                // consume() yields the response once; a redelivered, already consumed event gives
                // null and the receipt is not rebuilt.
                it.consume()?.let { response ->
                    llDigitalReceiptContent.visibility = View.VISIBLE
                    response.response.attributes.status
                    deliveryReceiptScrollView.visibility = View.VISIBLE
                    receiptResumeLoading.visibility = View.GONE
                    chatEnabled = response.response.isChatEnabled
                    deliveryReceiptDateLabel.text = formatTimestamp(response.response.timestamp)
                    // Copies the line items into a new ArrayList before handing them to the
                    // adapter.
                    productListAdapter.products = ArrayList(response.response.attributes.line_items)
                    deliveryreceiptOrderNumberLabel.text =
                        "${getString(R.string.receipt_ordernumber)} ${response.response.short_id}"
                    serviceSubtotalLabel.applyDecimalFormat(
                        response.response.attributes.subtotal
                    )

                    deliveryFeeTitle.text = getString(R.string.checkout_resume_tax)
                    deliveryFeeLabel.applyDecimalFormat(
                        response.response.attributes.delivery_fee
                    )
                    serviceTotalLabel.applyDecimalFormat(
                        response.response.attributes.grand_total
                    )

                    checkoutAddressReceipt.text =
                        response.response.attributes.address.full_line

                    (response.response.attributes.taxes?.let {
                        // When a tax amount exists, IVA shows it after toInt() and the subtotal is
                        // overwritten as subtotal minus that amount: a subtotal of 100 with a tax
                        // amount of 16 shows IVA 16 and subtotal 84. With no taxes or a null
                        // amount, the subtotal set above stays.
                        it.amount?.toInt()?.let { amount ->
                            IVALabel.applyDecimalFormat(amount)
                            serviceSubtotalLabel.applyDecimalFormat(
                                response.response.attributes.subtotal - amount
                            )
                        }
                    })

                    // The coupon row is shown only for a positive discount, displayed negated: a
                    // discount of 20 shows -20. With no discount the row keeps its layout
                    // visibility.
                    if (response.response.attributes.discounts > 0) {

                        serviceCouponTitle.text =
                            getString(R.string.balanceDetails_appliedCoupon_label,"")
                        serviceCouponLabel.applyDecimalFormat(
                            -response.response.attributes.discounts
                        )

                        serviceCouponTitle.visibility = View.VISIBLE
                        serviceCouponLabel.visibility = View.VISIBLE
                    }

                    receiptTicketTitle.text = getString(R.string.receipt_ticketlabel)
                    receiptTicketLabel.text = response.response.short_id
                    // Both tax-info labels are filled even for cancelled orders;
                    // showCancelledState then hides them.
                    deliveryReceiptRFCLabel.text =
                        getString(R.string.receiptScreen_rfc_label) + " " + response.response.attributes.tax_info.rfc
                    deliveryReceiptBusinessInfoLabel.text =
                        "${response.response.attributes.tax_info.business_name} ${getString(R.string.receiptScreen_zipcode_label)} ${response.response.attributes.tax_info.zip}, ${response.response.attributes.tax_info.municipality}, ${response.response.attributes.tax_info.state}," +
                                " ${response.response.attributes.tax_info.country} "
                    if (response.response.attributes.status == "cancelled") {
                        showCancelledState(response.response.attributes.payment_method)
                    }

                    // Declined transactions are dropped and all others kept, including any with
                    // another status: three transactions with one declined give two rows. The
                    // section appears only for a non-empty list.
                    response.response.attributes.transactionList.orderDetail?.let {

                        if (it.isNotEmpty()) {
                            val approvedTransactions = ArrayList<TransactionsOrderDetail>()
                            for (order in it) {
                                if (order.status != "declined") {
                                    approvedTransactions.add(order)
                                }
                            }
                            transactionsDetailAdapter.addAll(approvedTransactions)
                            // A cancelled order shows a total charge of 0 whatever
                            // transactionList.total holds.
                            transactionsDetailTotalLable.applyDecimalFormat(
                                if (response.response.attributes.status == "cancelled"
                                ) 0 else response.response.attributes.transactionList.total
                            )
                            clTransactionDetailContent.visibility = View.VISIBLE
                        }
                    }
                    // The points box appears only when the order carries loyalty data.
                    response.response.attributes.loyalty?.let {
                        clDeliveryPoints.visibility = View.VISIBLE
                        tvPointsToWin.text =
                            String.format(
                                getString(R.string.checkout_getPoints_pointsBox),
                                it.collected_points
                            )
                        // Zero points swaps in the no-accumulation text and hides the variable
                        // label; otherwise the variable label gets the formatted count after a
                        // leading space.
                        if (it.collected_points == 0) {
                            tvPremiaPointsToEarnLabel.text =
                                getString(R.string.receipt_delivery_noAccumulation)
                            tvPremiaPointsToEarnVariableLabel.visibility = View.GONE
                        } else {
                            tvPremiaPointsToEarnVariableLabel.text =
                                " ${
                                    String.format(
                                        getString(R.string.receipt_delivery_AccumulatedPoints_android2),
                                        it.collected_points
                                    )
                                }"
                        }

                    }
                }
            }

            // Client errors show the connection-error text and image, and server errors below show
            // the generic error and icon; both run only for an unconsumed event and consume it
            // first, so a redelivered state does not reopen the error view.
            it.showClientError?.let {
                if (!it.consumed) {
                    it.consume()
                    deliveryReceiptScrollView.visibility = View.GONE
                    receiptResumeLoading.visibility = View.GONE
                    showErrorView(
                        0,
                        getString(R.string.location_searchaddress_errorconection_text),
                        getString(R.string.location_searchaddress_errorconection_title),
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.pt_error_connection
                        )
                    ) {
                        // Retry hides the error view, reloads the same orderId and shows the
                        // loading indicator until the next state arrives.
                        serviceReceiptErrorView.visibility = View.GONE
                        viewModel.loadOrderDetail(orderId)
                        receiptResumeLoading.visibility = View.VISIBLE
                    }
                }
            }

            it.showServerError?.let {
                if (!it.consumed) {
                    it.consume()
                    deliveryReceiptScrollView.visibility = View.GONE
                    receiptResumeLoading.visibility = View.GONE
                    showErrorView(
                        0,
                        getString(R.string.location_searchaddress_error_text),
                        getString(R.string.location_searchaddress_error_title),
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_error)
                    ) {
                        serviceReceiptErrorView.visibility = View.GONE
                        viewModel.loadOrderDetail(orderId)
                        receiptResumeLoading.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Parses the timestamp as UTC and re-renders it in the device's time zone and locale with a
     * long date and short time. The 'Z' in the pattern is matched literally, not read as an
     * offset, so the UTC zone set on the parser is what makes the input UTC. Input not matching
     * the pattern makes parse throw ParseException.
     */
    private fun formatTimestamp(timestamp: String): String {
        val currentTimezone = TimeZone.getDefault()
        val timestampFrom = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val timestampTo =
            SimpleDateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.SHORT, Locale.getDefault()
            ).apply {
                timeZone = currentTimezone
            }
        return timestampTo.format(timestampFrom.parse(timestamp))
    }

    /**
     * Hides invoicing and tax identity, shows the cancelled label and turns the date and order
     * number red; the extra card-payment notice appears only when the payment method is exactly
     * "card".
     */
    private fun showCancelledState(paymentMethod: String?) {
        deliveryReceiptInvoiceButtonContainer.visibility = View.GONE
        deliveryReceiptBusinessInfoLabel.visibility = View.GONE
        deliveryReceiptRFCLabel.visibility = View.GONE
        tvOrderCancelled.visibility = View.VISIBLE
        ViewUtils.setTextColor(
            deliveryReceiptDateLabel,
            ContextCompat.getColor(this.requireContext(), R.color.lipstick)
        )
        ViewUtils.setTextColor(
            deliveryreceiptOrderNumberLabel,
            ContextCompat.getColor(this.requireContext(), R.color.lipstick)
        )
        if (paymentMethod == "card") {
            tvOrderCancelledCardPaymentMethod.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the three views, the context and this fragment to ShareReceipt.getScreenShot; it is
     * public, so it can be called from outside this class.
     */
    fun shareScreenshot(
        toolBarview: View,
        viewSettings: View,
        rootView: View
    ) {
        ShareReceipt().getScreenShot(
            toolBarview,
            viewSettings,
            rootView,
            requireContext(),
            this
        )
    }

    override fun onDetach() {
        super.onDetach()
        // Pops the navigator's navigation each time the fragment detaches, after the platform's
        // own detach work.
        navigator.popNavigation()
    }

    /**
     * Inflated without attaching to the container, since the fragment manager adds the view
     * itself; the synthetic view references used throughout resolve against this layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.delivery_receipt_fragment, container, false)

    /**
     * Both callers pass 0, which is View.VISIBLE, so the error view is shown; the child views are
     * looked up by id on every call.
     */
    @SuppressLint("SetTextI18n")
    private fun showErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        listener: () -> Unit
    ) {
        serviceReceiptErrorView.visibility = visibility
        serviceReceiptErrorView.findViewById<TextView>(R.id.errorMessage).text =
            errorMessage
        serviceReceiptErrorView.findViewById<TextView>(R.id.errorTitle).text =
            errorTitle
        serviceReceiptErrorView.findViewById<ImageView>(R.id.errorImage).setImageDrawable(
            errorImage
        )
        // Each call replaces the retry listener, so only the most recent error's retry action
        // runs.
        serviceReceiptErrorView.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener {
            listener()
        }
    }
}
