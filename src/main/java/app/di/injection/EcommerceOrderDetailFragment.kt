/*
 * Shows the receipt for one ecommerce order, identified by an id passed in the fragment arguments.
 * onViewCreated attaches an observer to the view model's detail state, starts the load, then wires
 * the click handlers. Each result comes back through that observer and goes either to a
 * payment-slip view (status "paid_pending", which also raises screen brightness to full) or to the
 * full receipt with products, totals, tracking, tax info and transactions. Fields such as
 * chatEnabled, trackingUrl and trackingGuide are filled when a receipt is rendered and read later
 * by click handlers. The saved brightness is restored in onDestroy, and onDetach pops the
 * post-checkout navigation.
 */
package app.di.injection

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModel
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModelBodyParam
import com.eldevex.oxxo_core.ecommerce.model.TransactionsOrderDetailEcommerce
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.ShareReceipt
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import app.adapters2.TransactionDetailAdapter
import app.analytics3.EventTracker
import app.analytics3.OrderEvents
import app.delivery.navigation2.EcommerceProductAdapter
import app.delivery.navigation2.PostCheckoutNavigator
import app.delivery.viewmodel.OrderActionsViewModel
import app.resources.BottomNavigationVariant
import extensions.applyTextColor
import extensions.createIntent
import extensions.loadImage
import kotlinx.android.synthetic.main.ecommerce_order_detail_estatus.*
import tracking.ScreenTrackable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

@ExcludeGenerated
class EcommerceOrderDetailFragment : Fragment(), ScreenTrackable {
    companion object {

        /**
         * Puts the order id under "ORDER_ID" and the history flag under "FROM_HISTORIAL";
         * loadOrderArguments reads these same keys, so the two must stay in step.
         */
        fun newInstance(orderId: String, comeFromHistorial: Boolean): EcommerceOrderDetailFragment {
            val fragment = EcommerceOrderDetailFragment()
            val bundle = Bundle()
            bundle.putString("ORDER_ID", orderId)
            bundle.putBoolean("FROM_HISTORIAL", comeFromHistorial)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These injected fields must be set before onViewCreated, because observeViewModel uses the
     * tracker and the lazily built view model needs the factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: PostCheckoutNavigator

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Built on first access and scoped to this fragment, so the factory must already be injected
     * by then.
     */
    private val viewModel: OrderActionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[OrderActionsViewModel::class.java]
    }

    /**
     * Filled from the arguments in loadOrderArguments; a missing id becomes an empty string and is
     * still sent in the load request.
     */
    lateinit var orderId: String
    private var fromHistorial: Boolean = false
    /**
     * Copied from each rendered receipt in showOrderDetails and read when the help dialog opens;
     * it stays false on the payment-slip path.
     */
    private var chatEnabled: Boolean = false


    private lateinit var productListAdapter: EcommerceProductAdapter
    private lateinit var transactionsDetailAdapter: TransactionDetailAdapter
    /**
     * Starts true, matching the collapsed transaction list, and flips on every tap of the
     * transactions header.
     */
    private var transactionsCollapsed = true
    /**
     * Both hold the last tracking values rendered: the url is opened by the track button and the
     * guide is copied to the clipboard.
     */
    private var trackingUrl : String = ""
    private var trackingGuide : String? = ""
    /**
     * Holds the window brightness from before the payment slip raised it. The default,
     * BRIGHTNESS_OVERRIDE_NONE, means the system setting applies, so onDestroy can restore it even
     * when no slip was shown.
     */
    private var originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ecommerce_order_detail_estatus,
            container,
            false
        )
    }

    /**
     * Order matters here. The observer is attached before the load is requested. setupViews runs
     * after loadOrderArguments because it binds productListAdapter and reads fromHistorial, both
     * set there; reading the lateinit adapter first would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        loadOrderArguments()
        setupViews()
    }

    fun loadOrderArguments() {
        // Hides the receipt content until a result arrives; each render path makes it visible
        // again.
        llDigitalReceiptContentExperiences.visibility = View.GONE
        orderId = arguments?.getString("ORDER_ID").orEmpty()
        fromHistorial = arguments?.getBoolean("FROM_HISTORIAL") ?: false
        productListAdapter = EcommerceProductAdapter()
        val body = OrderDetailEcommerceModelBodyParam(orderId)
        viewModel.loadEcommerceDetail(body)
        // Copies whatever trackingGuide holds at tap time and confirms with a toast padded for a
        // screen without bottom navigation.
        llcopyGuideNumber.setOnClickListener {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("GUIDE_NUMBER", trackingGuide)
            clipboard.setPrimaryClip(clip)
            showSuccessToast(
                requireActivity() as AppCompatActivity,
                getString(R.string.eventDetail_toastNotification_copiedTrackingNumber),
                BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
            )
        }
    }

    fun setupViews() {
        deliveryReceiptHelpButton.setOnClickListener {

            // With chat off, the dialog's second button label is empty; with chat on, it gets the
            // chat label. Tapping that button fires the negative listener, which opens
            // PostCheckoutActivity on the chat for this order.
            val dialog = if (!chatEnabled) {
                CustomDialogFragment.newInstance(
                    getString(R.string.contactsupport_dialog_title),
                    getString(R.string.contactsupport_dialog_text),
                    getString(R.string.contactsupport_dialog_button),
                    "",
                    true,
                )
            } else {
                CustomDialogFragment.newInstance(
                    getString(R.string.contactsupport_dialog_title),
                    getString(R.string.contactsupport_dialog_text),
                    getString(R.string.contactsupport_dialog_button),
                    getString(R.string.contactsupport_dialog_chatbutton),
                    true
                )
            }

            dialog.setCustomDialogListener(object : CustomDialogFragment.CustomDialogListener {
                override fun negativeButtonClickListener() {
                    startActivity(
                        createIntent(
                            requireActivity(),
                            PostCheckoutActivity::class.java,
                            arrayOf(
                                "ORDER_ID" to orderId,
                                "GO_TO_LIVE_WIDGET_STATUS" to true,
                                "FROM_HISTORIAL" to true,
                                "GO_TO_CHAT" to true
                            )
                        )
                    )
                }

                override fun positiveButtonClickListener() {
                    try {

                        // The phone number depends on chatEnabled at tap time. The tel: uri is
                        // opened with ACTION_VIEW, and any exception, such as no app able to
                        // handle it, is only printed.
                        val phoneNumber = if (!isChatEnabled()) {
                            getString(R.string.delivery_callCenter_phoneNumber)
                        } else {
                            getString(R.string.contactsupportDelivery_dialog_numberphone)
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phoneNumber"))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            dialog.show(requireActivity().supportFragmentManager, "HELP_DIALOG")
        }


        // Casts the host to AppCompatActivity; the back icon finishes it with RESULT_CANCELED.
        val activity: AppCompatActivity = activity as AppCompatActivity
        receiptNavigationIcon.setOnClickListener {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
        receiptActionBarTitle.text = getString(R.string.receipt_header)

        // Orders opened from history hide the checkmark and the processed-payment label.
        if (fromHistorial) {
            checkmarkReceiptContent.visibility = View.GONE
            processedPaymentLabel.visibility = View.GONE
        }
        // Opens whatever trackingUrl holds at tap time; showOrderDetails hides this button when
        // the url is empty.
        tvTrackOrderEcommerce.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)))
        }
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable comes from a color resource; if it cannot be loaded, the decoration
        // keeps its default drawable.
        val drawable: Drawable? =
            ContextCompat.getDrawable(requireContext(), R.color.sub_categories_divider_grid)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        rvReceiptProducts.addItemDecoration(divider)
        rvReceiptProducts.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvReceiptProducts.adapter = productListAdapter

        serviceGetInvoice.setOnClickListener {
            navigator.navigateToInvoice(orderId)
        }
        receiptShareButton.setOnClickListener { shareReceiptWithPermissionCheck() }

        // The transactions adapter is created only when a context is available; showOrderDetails
        // later adds rows to it.
        this.context?.let {
            transactionsDetailAdapter = TransactionDetailAdapter(it)
            rvTransactionsDetail.layoutManager = LinearLayoutManager(it)
            rvTransactionsDetail.adapter = transactionsDetailAdapter
        }

        // Toggles the list, its total title and value, and the divider together, and swaps the
        // arrow icon to match.
        clTransactionDetailHead.setOnClickListener {
            if (transactionsCollapsed) {
                rvTransactionsDetail.visibility = View.VISIBLE
                transactionsDetailTotalChargeTitle.visibility = View.VISIBLE
                transactionsDetailTotalLable.visibility = View.VISIBLE
                lineDivider.visibility = View.VISIBLE

                Glide.with(this).load(R.drawable.ic_iconarrowup)
                    .into(imgCollapseTransactionDetail)


                transactionsCollapsed = false

            } else {
                rvTransactionsDetail.visibility = View.GONE
                transactionsDetailTotalChargeTitle.visibility = View.GONE
                transactionsDetailTotalLable.visibility = View.GONE
                lineDivider.visibility = View.GONE

                Glide.with(this).load(R.drawable.ic_iconarrowdown).into(
                    imgCollapseTransactionDetail
                )

                transactionsCollapsed = true
            }
        }

    }

    fun observeViewModel() {
        // Sends the payment-detail view event each time the view is created, before the state is
        // observed.
        oxxolytics
            .setEvent(OrderEvents.viewPaymentDetail)
            .sendToProviders(toAnalytics = true, marketing = true)
        // Bound to viewLifecycleOwner, so updates stop once this view is destroyed.
        viewModel.getEcommerceDetailState()
            .observe(viewLifecycleOwner, Observer { uiModel ->
                if (uiModel == null) return@Observer

                // A success event is rendered only when consume() yields an order. "paid_pending"
                // shows the payment slip; any other status shows the full receipt. Each path
                // reveals its own status container.
                if (uiModel.showSuccess != null) {
                    val orderDetail = uiModel.showSuccess.consume()
                    orderDetail?.let {
                        if (it.response.attributes.status == "paid_pending") {
                            estatusPendingEcommerce.visible()
                            showOxxoPayDetails(it)
                        }else{
                            estatusEcommerce.visible()
                            showOrderDetails(it)
                        }

                    }
                }
                // Error events are skipped once consumed, so a re-delivered state does not show
                // the error again. A client error shows the connection-error texts and image; a
                // server error shows the generic ones.
                if ((uiModel.showClientError != null) && !uiModel.showClientError.consumed) {
                    val error = uiModel.showClientError?.consume()
                    deliveryReceiptScrollView.visibility = View.GONE
                    ecommerceResumeLoading.visibility = View.GONE
                    val connectionErrorMessage =
                        getString(R.string.location_searchaddress_errorconection_text)
                    val connectionErrorTitle =
                        getString(R.string.location_searchaddress_errorconection_title)
                    val connectionErrorImage =
                        ContextCompat.getDrawable(requireActivity(), R.drawable.pt_error_connection)
                    // Retry hides the error view, requests the same order id again through
                    // loadOrderDetail and brings the loading indicator back.
                    showErrorView(View.VISIBLE, connectionErrorMessage, connectionErrorTitle, connectionErrorImage) {
                        serviceReceiptErrorView.visibility = View.GONE
                        viewModel.loadOrderDetail(orderId)
                        ecommerceResumeLoading.visibility = View.VISIBLE
                    }
                }
                if ((uiModel.showServerError != null) && !uiModel.showServerError.consumed) {
                    val error = uiModel.showServerError?.consume()
                    deliveryReceiptScrollView.visibility = View.GONE
                    ecommerceResumeLoading.visibility = View.GONE
                    val errorMessage =
                        getString(R.string.location_searchaddress_error_text)
                    val errorTitle =
                        getString(R.string.location_searchaddress_error_title)
                    val errorImage =
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_error)
                    showErrorView(View.VISIBLE, errorMessage, errorTitle, errorImage) {
                        serviceReceiptErrorView.visibility = View.GONE
                        viewModel.loadOrderDetail(orderId)
                        ecommerceResumeLoading.visibility = View.VISIBLE
                    }
                }


            })

    }
    /**
     * Fills the included error layout's title, message, image and retry button. Each call replaces
     * the retry listener, so only the latest retry action runs.
     */
    fun showErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        listener: () -> Unit
    ) {
        serviceReceiptErrorView.visibility = visibility
        serviceReceiptErrorView.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        serviceReceiptErrorView.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        serviceReceiptErrorView.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        serviceReceiptErrorView.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener { listener() }
    }
    /**
     * Renders a non-pending order: it hides the loader, shows the scroll view and sets chatEnabled
     * for the help dialog.
     */
    fun showOrderDetails(response: OrderDetailEcommerceModel) {
        llDigitalReceiptContentExperiences.visibility = View.VISIBLE

        val status = response.response.attributes.status

        // The invoice container is shown here; for "cancelled" or "expired", showCancelledState
        // hides it again further down in this method.
        if (!status.equals("cancelled") || !status.equals("expired")){
            deliveryReceiptInvoiceButtonContainer.visible()
        }

        deliveryReceiptScrollView.visibility = View.VISIBLE
        ecommerceResumeLoading.visibility = View.GONE

        chatEnabled = response.response.isChatEnabled

        deliveryReceiptDateLabel.text = formatTimestamp(response.response.timestamp)
        // The line items are copied into a new ArrayList before being handed to the adapter.
        productListAdapter.products = (
            ArrayList(response.response.attributes.line_items)
        )

        deliveryreceiptOrderNumberLabel.text = getString(R.string.receipt_ordernumber) + " " + response.response.short_id

        // This subtotal is overwritten further down when taxes carry an amount.
        serviceSubtotalLabel.applyDecimalFormat(response.response.attributes.subtotal)
        deliveryFeeTitle.text = getString(R.string.checkout_resume_tax)
        deliveryFeeLabel.applyDecimalFormat( response.response.attributes.delivery_fee)
        // The total adds the delivery fee to grand_total: a grand total of 200 with a fee of 30
        // shows 230.
        serviceTotalLabel.applyDecimalFormat( response.response.attributes.grand_total + response.response.attributes.delivery_fee)
        clDeliveryPoints.gone()
        tvDateEstimatedEcommerce.text = response.response.attributes.estimated_time
        checkoutAddressReceipt.text = response.response.attributes.address.full_line
        tvTitleorder.text = response.response.attributes.aditional_info?.title
        tvcontentTextEcommerce.text =
            response.response.attributes.aditional_info?.description
        tvorderEccomerce.text =
            getString(R.string.order_receiptEcommerce_OrderLabel)+" "+ response.response.short_id
        updateOrderStatus(response.response.attributes.status)

        // Tracking views are shown only for "sent" or "delivered". An empty guide hides the track
        // button, the copy action and the guide title. A non-empty guide with an empty url hides
        // only the track button. A null guide is not equal to "", so with a non-empty url nothing
        // is hidden, and with an empty url only the track button goes.
        if (response.response.attributes.status == "sent" || response.response.attributes.status == "delivered"){
            tvGuideEcommerce.visible()
            tvGuideNumberEcommerce.visible()
            tvTrackOrderEcommerce.visible()
            llcopyGuideNumber.visible()
            // A missing tracking object or url becomes an empty string, which the checks below
            // treat as absent.
            trackingUrl = response.response.attributes.tracking?.url?.toString().orEmpty()
            tvGuideEcommerce.text = getString(R.string.order_receiptEcommerce_trackingGuide)
            trackingGuide = response.response.attributes.tracking?.guide
            tvGuideNumberEcommerce.text = trackingGuide
            if (trackingGuide == "" || trackingUrl == ""){

                if (trackingGuide == "") {
                    tvTrackOrderEcommerce.gone()
                    llcopyGuideNumber.gone()
                    tvGuideEcommerce.gone()
                }
                if (trackingGuide != "" && trackingUrl == ""){
                    tvTrackOrderEcommerce.gone()
                }

            }
        }

        // The same placeholder drawable is used while the brand image loads and when loading
        // fails.
        val options = RequestOptions()

        options.placeholder(requireContext().getDrawable(R.drawable.icono_placeholder_featured_products))
        options.error(requireContext().getDrawable(R.drawable.icono_placeholder_featured_products))
        Glide.with(this).load(response.response.attributes.aditional_info?.image).
        apply(options).into(imbrandEcommerce)

        // When taxes carry an amount, it is converted with toInt, shown as IVA, and subtracted
        // from the subtotal written above: a subtotal of 116 with a tax amount of 16 shows 100.
        response.response.attributes.taxes?.let { taxes ->
            taxes.amount?.toInt()?.let { ivaValue ->
                IVALabel.applyDecimalFormat(ivaValue)
                serviceSubtotalLabel.applyDecimalFormat(response.response.attributes.subtotal - ivaValue)
            }
        }

        // Discounts above zero show a coupon row with the amount negated, so 50 appears as -50;
        // zero or less leaves the row as it was.
        if (response.response.attributes.discounts > 0){
            serviceCouponTitle.text =
                getString(R.string.balanceDetails_appliedCoupon_label, "")
            serviceCouponLabel.applyDecimalFormat(-(response.response.attributes.discounts))
            serviceCouponTitle.visibility = View.VISIBLE
            serviceCouponLabel.visibility = View.VISIBLE
        }

        receiptTicketTitle.text =
            getString(R.string.receipt_ticketlabel)
        receiptTicketLabel.text =
            response.response.short_id

        // The RFC and business-info lines come from tax_info; showCancelledState hides both for
        // cancelled or expired orders.
        val rfcUppercaseText = getString(R.string.receiptScreen_rfc_label) + " " + response.response.attributes.tax_info.rfc
        deliveryReceiptRFCLabel.text = rfcUppercaseText

        deliveryReceiptBusinessInfoLabel.text = response.response.attributes.tax_info.business_name +
                " " + getString(R.string.receiptScreen_zipcode_label)+
                " " + response.response.attributes.tax_info.zip +", "+ response.response.attributes.tax_info.municipality + ", "+ response.response.attributes.tax_info.state +", "+ response.response.attributes.tax_info.country + " "

        // Cancelled and expired orders share one state; "order_error" only gets the red status
        // badge from updateOrderStatus.
        if (response.response.attributes.status == "cancelled" || response.response.attributes.status == "expired") {
            showCancelledState(response.response.attributes.payment_method)
        }

        // Nothing transaction-related is shown when the list is null or empty.
        val orderDetail = response.response.attributes.transactionList.orderDetail
        if (!orderDetail.isNullOrEmpty()) {
            val filteredTransactions = ArrayList<TransactionsOrderDetailEcommerce>()
            // Declined transactions are left out of the list but still update the card shown
            orderDetail.forEach {
                if (it.status != "declined") {
                    filteredTransactions.add(it)
                }
                // The card image and masked number are overwritten on each pass, so they show the
                // last transaction in the list, declined or not. For example, with an approved
                // entry followed by a declined one, the list shows one row but the card shows the
                // declined entry's brand and digits.
                paymentMethodsSelectionProvidersImage.
                loadImage(PaymentMethodIcons.getIcon(it.brand))
                paymentMethodsTextCardNumber.text =
                    "**** **** **** " + it.lastDigits
            }
            transactionsDetailAdapter.addAll(filteredTransactions)
            // For cancelled or expired orders, the transactions total shows 0 whatever the list's
            // total is.
            transactionsDetailTotalLable.applyDecimalFormat(if (response.response.attributes.status == "cancelled" || response.response.attributes.status == "expired") 0 else response.response.attributes.transactionList.total)
            cvPaidMethodEcommerce.visibility = View.VISIBLE
            clTransactionDetailContent.visibility = View.VISIBLE
        }
    }

    /**
     * Renders the payment slip for "paid_pending". It first saves the current brightness and
     * raises it to full; setScreenBrightness reassigns the window attributes so the change takes
     * effect, and onDestroy restores the saved value.
     */
    fun showOxxoPayDetails(response: OrderDetailEcommerceModel) {
        originalBrightness = requireActivity().window.attributes.screenBrightness
        requireActivity().window.attributes.screenBrightness =
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        requireActivity().window.attributes.screenBrightness = 1F
        setScreenBrightness(1f)

        llDigitalReceiptContentExperiences.visibility = View.VISIBLE

        tvOxxoPayTitle.text = response.response.attributes.aditional_info?.title
        tvSubTotalOxxopayNumber.applyDecimalFormat(response.response.attributes.subtotal)
        val options = RequestOptions()

        options.placeholder(requireContext().getDrawable(R.drawable.icono_placeholder_featured_products))
        options.error(requireContext().getDrawable(R.drawable.icono_placeholder_featured_products))
        Glide.with(this).load(response.response.attributes.oxxo_pay?.image_barcode).
        apply(options).into(ivbarcodeoxxopay)

        ecommerceResumeLoading.visibility = View.GONE
        // The three instruction lines read indexes 0, 1 and 2; a null instructions list leaves all
        // three texts null.
        tvdescriptionInstructionOne.text = response.response.attributes.aditional_info?.instructions?.get(0)
        tvdescriptionInstructionTwo.text = response.response.attributes.aditional_info?.instructions?.get(1)
        tvdescriptionInstructionThree.text = response.response.attributes.aditional_info?.instructions?.get(2)

    }

    /**
     * Parses the timestamp in UTC, with the trailing Z matched as a literal, then formats it in
     * the device time zone and default locale as a long date with a short time. Input in any other
     * shape makes parse throw ParseException, which is not caught here.
     */
    fun formatTimestamp(timestamp: String): String {
        val defaultTimezone = TimeZone.getDefault()
        val utcFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        utcFormatter.timeZone = TimeZone.getTimeZone("UTC")

        val localFormatter = DateFormat.getDateTimeInstance(
            DateFormat.LONG, DateFormat.SHORT, Locale.getDefault()
        )
        localFormatter.timeZone = defaultTimezone

        val date = utcFormatter.parse(timestamp)
        return localFormatter.format(date)
    }

    /**
     * Passes the toolbar, content and root views, the context and this fragment to ShareReceipt to
     * take the screenshot.
     */
    fun captureReceiptScreenshot(toolBarview: View, viewSettings: View, rootView: View) {
        val shareReceipt = ShareReceipt()
        val context = requireContext()
        shareReceipt.getScreenShot(toolBarview, viewSettings, rootView, context, this)
    }

    /**
     * Gives the dialog listener the chatEnabled value copied from the last rendered receipt.
     */
    fun isChatEnabled(): Boolean {
        return chatEnabled
    }

    /**
     * When neither storage permission is granted, this goes to requestStoragePermissions.
     * Otherwise it captures at once through captureReceiptScreenshotWithPermissionCheck with the
     * toolbar, receipt content and root container.
     */
    fun shareReceiptWithPermissionCheck() {

        if (hasStoragePermissions()) {
            requestStoragePermissions()
        } else {
            captureReceiptScreenshotWithPermissionCheck(
                deliveryReceiptToolbarExperiences,
                llDigitalReceiptContentExperiences,
                recipeContentExperiences
            )
        }
    }

    // True when neither storage permission has been granted
    fun hasStoragePermissions() = ContextCompat.checkSelfPermission(
        requireActivity(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED

    /**
     * If the system reports that a rationale should be shown for either permission, the
     * app-details settings screen for this package opens. Otherwise the capture call runs
     * directly.
     */
    fun requestStoragePermissions() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {

            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).let { intent ->
                val uri = Uri.fromParts("package", requireContext().packageName, null)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = uri
                startActivity(intent)
            }
        } else {

            captureReceiptScreenshotWithPermissionCheck(
                deliveryReceiptToolbarExperiences,
                llDigitalReceiptContentExperiences,
                recipeContentExperiences
            )
        }
    }

    /**
     * The attributes object is assigned back to the window because changing it in place does not
     * apply the new brightness. 1f is full brightness; BRIGHTNESS_OVERRIDE_NONE returns to the
     * system setting.
     */
    fun setScreenBrightness(brightLevel: Float) {
        val activity = requireActivity() as AppCompatActivity
        val layoutParams = activity.window.attributes
        layoutParams.screenBrightness = brightLevel
        activity.window.attributes = layoutParams
    }

    /**
     * Hides the invoice button and tax info, shows the cancelled notice and colors the date and
     * order number with the lipstick color; card payments also show a card-specific notice.
     */
    fun showCancelledState(paymentMethod: String?) {
        deliveryReceiptInvoiceButtonContainer.visibility = View.GONE
        deliveryReceiptBusinessInfoLabel.visibility = View.GONE
        deliveryReceiptRFCLabel.visibility = View.GONE
        tvOrderCancelled.visibility = View.VISIBLE
        deliveryReceiptDateLabel.applyTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
        deliveryreceiptOrderNumberLabel.applyTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
        if (paymentMethod == "card"){
            tvOrderCancelledCardPaymentMethod.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the status text for six known statuses, with cancelled, expired and order_error sharing
     * the cancelled text; any other value, such as "paid_pending", keeps the earlier text.
     */
    fun updateOrderStatus(estatus: String) {
        when(estatus){
            "paid" -> tvEstatusOrder.text = requireContext().getString(R.string.ecommerce_status_paid)
            "sent" -> tvEstatusOrder.text = requireContext().getString(R.string.ecommerce_status_send)
            "delivered" -> tvEstatusOrder.text = requireContext().getString(R.string.ecommerce_status_delivered)
            "cancelled" -> tvEstatusOrder.text = requireContext().getString(R.string.ecommerce_status_Cancelled)
            "expired" -> tvEstatusOrder.text = requireContext().getString(R.string.ecommerce_status_Cancelled)
            "order_error" -> tvEstatusOrder.text = requireContext().getString(R.string.ecommerce_status_Cancelled)
        }
        // Red badge for the three failure statuses, green for every other value, including unknown
        // ones.
        when (estatus){
            "cancelled", "expired", "order_error" -> tvEstatusOrder.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.bg_red_round_fill_border)
            else -> {
                tvEstatusOrder.background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.bg_green_round_fill_border)
            }

        }
    }

    override fun onDestroy() {
        // Restores the brightness saved by showOxxoPayDetails before the fragment is destroyed.
        setScreenBrightness(originalBrightness)
        super.onDestroy()
    }


    override fun onDetach() {
        super.onDetach()
        // Pops the post-checkout navigation once the fragment has detached from its activity.
        navigator.popNavigation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results on to onStoragePermissionResult after the
        // default handling.
        onStoragePermissionResult(
            requestCode,
            grantResults
        )
    }
}
