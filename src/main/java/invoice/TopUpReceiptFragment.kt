/*
 * Shows the receipt of one mobile top-up order, identified by the order id passed in the fragment
 * arguments. onActivityCreated wires the toolbar and retry button, observes ReceiptViewModel and
 * then asks it to load the receipt. onReceiptStateChanged switches between loading, error and
 * content. bindReceipt fills the receipt views, starts the Premia points request whose results
 * reach onPointsUiUpdate, and sets up billing through SentInvoiceTopUp. Sharing first checks
 * storage permission, then either opens the app's system settings or hands three views to
 * requestStorageAccess. Every view is found again through requireView(), so these methods are only
 * valid while the fragment's view exists.
 */
package invoice

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.billing.CfdiViewModel
import app.billing.InvoiceRfcViewModel
import app.billing.InvoiceViewModel2
import app.carrier.PhoneFormatViewModel
import app.carrier.ReceiptViewModel
import navigation.Navigator
import app.resources.ViewIds
import tracking.ScreenTrackable
import app.viewmodel.HomeScreenViewModel
import com.google.android.material.textfield.TextInputEditText
import com.eldevex.oxxo_core.payments.model.ReceiptData
import com.eldevex.oxxo_core.payments.model.TopUpReceiptAttributes
import com.eldevex.oxxo_core.stamps.model.Attributes
import com.eldevex.oxxo_core.stamps.model.Products
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.SentInvoiceTopUp
import com.lannenia.mioxxo.utils.ShareReceipt
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getDp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import com.bumptech.glide.Glide

/**
 * Screen fragment for a top-up receipt. The lazy view models below all read viewModelFactory, so
 * it must be injected before any of them is first used.
 */
@Suppress("UNCHECKED_CAST")
class TopUpReceiptFragment : Fragment(), ScreenTrackable {

    companion object {
        /**
         * The only shown way to supply the arguments. The "ORDER_ID" and "CARRIER_NAME" keys must
         * match the reads in onActivityCreated, which use !! and throw if either key is absent.
         */
        fun newInstance(orderId: String, carrierName: String): TopUpReceiptFragment {

            val fragment = TopUpReceiptFragment()
            val args = Bundle()
            args.putString("ORDER_ID", orderId)
            args.putString("CARRIER_NAME", carrierName)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: Navigator

    /**
     * Assigned in onActivityCreated. onHiddenChanged and onRetryClick throw
     * UninitializedPropertyAccessException if they run before that assignment.
     */
    lateinit var receiptViewModel: ReceiptViewModel

    val phoneFormatter: PhoneFormatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PhoneFormatViewModel::class.java)
    }

    lateinit var orderId: String
    /**
     * Reusable buffer for the points request. requestPremiaPoints clears it first, so each request
     * carries exactly one product.
     */
    val products = ArrayList<Products>()
    lateinit var carrierName: String
    /**
     * Fragment-scoped view model that serves the Premia points request, and whose premiaResult
     * LiveData is observed in observePoints.
     */
    val pointsViewModel: HomeScreenViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeScreenViewModel::class.java)
    }
    //================================================= Billing===================================
    val billingViewModel: InvoiceRfcViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(InvoiceRfcViewModel::class.java)
    }
    val invoiceViewModel: CfdiViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CfdiViewModel::class.java)
    }
    val contactViewModel: InvoiceViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(InvoiceViewModel2::class.java)
    }

    /**
     * Runs after onCreateView, so requireView() and viewLifecycleOwner are available here. The
     * receipt observer is registered before loadReceipt, so the first state change already has a
     * listener.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mainActivity = activity as AppCompatActivity

        orderId = arguments?.getString("ORDER_ID")!!
        carrierName = arguments?.getString("CARRIER_NAME")!!

        requireView().findViewById<TextView>(ViewIds.topReceiptActionBarTitle).text = "Recibo de la recarga"

        requireView().findViewById<ImageView>(ViewIds.topReceiptNavigationIcon).apply {
            val backDrawable = ContextCompat.getDrawable(mainActivity, R.drawable.icon_back_arrow)
            setImageDrawable(backDrawable)
        }

        requireView().findViewById<ImageView>(ViewIds.topReceiptNavigationIcon).setOnClickListener { view -> onBackClick(mainActivity, view) }
        requireView().findViewById<ImageView>(ViewIds.topReceiptShareButton).setOnClickListener { view -> onShareClick(view) }

        // The retry button is looked up inside the included error view rather than from the root,
        // so its id is resolved within that container.
        requireView().findViewById<View>(ViewIds.topupReceiptErrorView).findViewById<TextView>(
            ViewIds.errorRetryButton
        ).setOnClickListener { view -> onRetryClick(view) }

        // ViewModelProviders.of(this) ties the view model to this fragment, so it is kept across
        // configuration changes. Observing with viewLifecycleOwner removes the observer when the
        // view is destroyed.
        receiptViewModel = ViewModelProviders.of(this, viewModelFactory).get(ReceiptViewModel::class.java).apply {
            getUiState().observe(viewLifecycleOwner, Observer { uiModel ->
                onReceiptStateChanged(uiModel)
            })
        }

        receiptViewModel.loadReceipt(orderId)
        observePoints()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_transaction_top_ups_receipt, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads the receipt every time the fragment becomes visible again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) receiptViewModel.loadReceipt(orderId)
    }

    /**
     * Forwards only the request code and grant results. The permission names are not passed on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionResult(requestCode, grantResults)
    }

    /**
     * Passes the toolbar, the content view, the root view, the context and this fragment to
     * ShareReceipt.getScreenShot.
     */
    fun shareReceipt(toolBarview: View, viewSettings: View, rootView: View) {

        ShareReceipt().getScreenShot(toolBarview, viewSettings, rootView,requireContext(),this)

    }

    /**
     * Builds a single-product points request from the SKU and the receipt total. For example, a
     * total of 50 with sku "X" sends one Products(1, "X") inside Attributes(products, "", "card",
     * 50). The answer comes back through premiaResult to onPointsUiUpdate.
     */
    fun requestPremiaPoints(totalAmount: Int, sku: String) {

        products.clear()
        val product = Products(1, sku)
        products.add(product)
        val attributes = Attributes(products, "", "card", totalAmount)
        val request = RequestPointsPremia("", "", "carrier", attributes)
        pointsViewModel.requestPointsPremia(request)
    }

    /**
     * Must run while a view exists, because it observes with viewLifecycleOwner. It is called from
     * onActivityCreated.
     */
    fun observePoints() {

        pointsViewModel.premiaResult.observe(viewLifecycleOwner, Observer { uiModel ->
            onPointsUiUpdate(uiModel)

        })
    }

    /**
     * Each branch is checked on its own, so one UiModel can show progress and also deliver an
     * event. An event is handled only while its consumed flag is false, and consume() is called
     * before acting, so a redelivered UiModel does not repeat the work.
     */
    fun onPointsUiUpdate(uiModel: UiModel<*, *>?) {

        uiModel ?: return

        // While loading, any earlier error container is hidden and the points spinner is shown.
        if (uiModel.showProgress) {

            requireView().findViewById<LinearLayout>(ViewIds.llPremiaPointsErrorContainer).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility = View.VISIBLE
        }

        // A null response, or null data, falls back to 0 points. For example, 120 points puts
        // "+120" in the small label and a bold "120 Puntos Premia" after the string resource.
        uiModel.showSuccess?.takeIf { onceEvent -> !onceEvent.consumed }?.let { event ->

            val response = event.consume() as ResponsePointsPremia?
            val totalPoints = response?.data?.points ?: 0

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility = View.INVISIBLE

            val messagePoints =
                getString(R.string.receipt_delivery_AccumulatedPoints_android1) +
                        "  <b> " + totalPoints + " Puntos Premia</b>"

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<TextView>(ViewIds.tvPremiaPointsToEarnTopUp).visibility =
                View.VISIBLE

            // Html.fromHtml renders the <b> tag in messagePoints as bold text. The overload that
            // takes a flags argument needs API 24 or higher.
            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<TextView>(ViewIds.tvPremiaPointsToEarnTopUp).text =
                Html.fromHtml(messagePoints, Html.FROM_HTML_MODE_COMPACT)

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<TextView>(ViewIds.tvPointsToWinTopUp).visibility =
                View.VISIBLE

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<TextView>(ViewIds.tvPointsToWinTopUp).text =
                "+$totalPoints"
        }

        // Server errors and client errors share the same points error UI, with no message text.
        uiModel.showServerError?.takeIf { onceEvent -> !onceEvent.consumed }?.let { event ->
            event.consume()
            showPointsError()
        }

        uiModel.showClientError?.takeIf { onceEvent -> !onceEvent.consumed }?.let { event ->
            event.consume()
            showPointsError()
        }
    }

    /**
     * Replaces the points spinner with the error container. INVISIBLE keeps the spinner's space in
     * the layout, while GONE would not.
     */
    private fun showPointsError() {
        requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.llPremiaPointsErrorContainer).visibility = View.VISIBLE
    }

    /**
     * Delegates to the activity's back handling. The view argument is not used.
     */
    fun onBackClick(activity: AppCompatActivity, view: View?) {
        activity.onBackPressed()
    }

    fun onShareClick(view: View) {

        shareOrRequestPermission()
    }

    /**
     * Both branches pass the same three views, the toolbar, the content and the root, which match
     * the arguments that shareReceipt forwards to the screenshot helper.
     */
    fun shareOrRequestPermission() {
        // Permission Handler Request
        if (lacksStoragePermission()) {
            requestStoragePermission()
        } else {

            requestStorageAccess(
                requireView().findViewById(ViewIds.receiptTopRToolbar),
                requireView().findViewById(ViewIds.topReceiptContent),
                requireView().findViewById(ViewIds.receiptTopRootView)
            )
        }
    }

    /**
     * True only when both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are not granted. If
     * either one is granted, the result is false and sharing goes ahead directly.
     */
    fun lacksStoragePermission() =
        ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED

    /**
     * Reloads with the same orderId. Success goes back through onReceiptStateChanged, which hides
     * the error view in bindReceipt.
     */
    fun onRetryClick(view: View) {
        receiptViewModel.loadReceipt(orderId)
    }

    /**
     * Uses the same once-event handling as onPointsUiUpdate. A success event whose result or
     * receipt is null only consumes the event and leaves the screen as it was.
     */
    fun onReceiptStateChanged(uiModel: ReceiptViewModel.ReceiptScreenUiModel?) {
        uiModel ?: return

        if (uiModel.showProgress) {
            showLoading()
        }

        uiModel.showSuccess?.takeIf { onceEvent -> !onceEvent.consumed }?.let { event ->
            val resultModel = event.consume()
            resultModel?.receipt?.let { bindReceipt(it) }
        }

        // Server errors and client errors differ only in the message resource passed to showError.
        uiModel.showServerError?.takeIf { onceEvent -> !onceEvent.consumed }?.let { event ->
            event.consume()
            val message = getString(R.string.serverError_general_default)
            showError(message)
        }

        uiModel.showClientError?.takeIf { onceEvent -> !onceEvent.consumed }?.let { event ->
            event.consume()
            val message = getString(R.string.serverError_general_noConnection)
            showError(message)
        }
    }

    /**
     * If Android says a rationale should be shown for either permission, the user is sent to this
     * app's system details page, built from a "package" URI with the app's package name. Otherwise
     * the views go to requestStorageAccess, as they do in shareOrRequestPermission.
     */
    fun requestStoragePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ||
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {

            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)
        } else {

            requestStorageAccess(
                requireView().findViewById(ViewIds.receiptTopRToolbar),
                requireView().findViewById(ViewIds.topReceiptContent),
                requireView().findViewById(ViewIds.receiptTopRootView)
            )
        }
    }

    /**
     * Switches from loading or error to content before filling the fields. The cast to
     * TopUpReceiptAttributes throws ClassCastException for any other attribute type.
     */
    fun bindReceipt(receipt: ReceiptData) {

        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.topupReceiptErrorView).visibility = View.GONE

        val receiptAttributes = receipt.attributes as TopUpReceiptAttributes

        // The points request starts as soon as the attributes are known. Its success later makes
        // the points labels visible, even after the pay-with-points branch below hides them.
        requestPremiaPoints(receiptAttributes.grandTotal, receiptAttributes.carrier.item.sku)

        requireView().findViewById<TextView>(ViewIds.receiptDateLabel).text = formatDate(receipt.date)
        requireView().findViewById<TextView>(ViewIds.receiptContactInfoLabel).text = receiptAttributes.supportInfo

        requireView().findViewById<TextView>(ViewIds.receiptOrderNumberLabel).text =
            getString(R.string.receiptScreen_ticketNumber_label) + receipt.shortId

        requireView().findViewById<TextView>(ViewIds.receiptRFCLabel).text =
            getString(R.string.receiptScreen_rfc_label) + " " + receiptAttributes.taxInfo.rfc
        requireView().findViewById<TextView>(ViewIds.receiptBusinessInfoLabel).text =
            receiptViewModel.formatTaxInfo(receiptAttributes.taxInfo, context)

        // The tax title and label become visible only when taxes and their amount are both
        // non-null. Otherwise they keep the visibility set in the layout.
        receiptAttributes.taxes?.amount?.let {
            requireView().findViewById<TextView>(ViewIds.topUpTaxesTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.topUpTaxesLabel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.topUpTaxesLabel).applyDecimalFormat(it.toInt())
        }

        requireView().findViewById<View>(ViewIds.receiptInfoCard).findViewById<TextView>(
            ViewIds.topUpProductSectionLabel
        ).text = getString(R.string.transactionHistoryScreen_mobileTopUpPayment_label)

        requireView().findViewById<View>(ViewIds.receiptInfoCard).findViewById<TextView>(
            ViewIds.topUpProductItemLabel
        ).text = receiptAttributes.carrier.item.name

        requireView().findViewById<View>(ViewIds.receiptInfoCard).findViewById<TextView>(
            ViewIds.topUpPhoneLabel
        ).text = phoneFormatter.formatLocalPhone(receiptAttributes.phone)

        requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<TextView>(
            ViewIds.topUpCheckoutSubtotalLabel
        ).applyDecimalFormat(receiptAttributes.subtotal)

        // The fee row is always formatted from 0.
        requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<TextView>(
            ViewIds.topUpCheckoutFeeLabel
        ).applyDecimalFormat(0)

        requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<TextView>(
            ViewIds.topUpCheckoutTotalLabel
        ).applyDecimalFormat(receiptAttributes.grandTotal.toInt())

        // Reassigning layoutParams makes the new 16dp top margin take effect. The cast throws if
        // the divider's parent does not supply ConstraintLayout.LayoutParams.
        requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<View>(ViewIds.topUpCheckoutTotalDivider).layoutParams =
            (requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<View>(ViewIds.topUpCheckoutTotalDivider).layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = getDp(16)
            }

        requireView().findViewById<TextView>(ViewIds.receiptAuthLabel).text = receiptAttributes.authorization
        requireView().findViewById<TextView>(ViewIds.receiptFolioLabel).text = receiptAttributes.folio

        // Only for orders with payWithPoints above 0. The earned-points texts are hidden and the
        // spinner is shown until the points result arrives, and the discount row is revealed.
        if (receiptAttributes.payWithPoints > 0) {

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<TextView>(
                ViewIds.tvPremiaPointsToEarnTopUp
            ).visibility = View.GONE

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<TextView>(ViewIds.tvPointsToWinTopUp).visibility =
                View.GONE

            requireView().findViewById<View>(ViewIds.receiptTotalWinPoint).findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility =
                View.VISIBLE

            // The amount shown comes from discounts, not from payWithPoints. For example,
            // discounts of 20 are displayed as -20.
            val payWithPoints = receiptAttributes.discounts

            requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<TextView>(
                ViewIds.topUpCheckoutPremiaPointsTitle
            ).visibility = View.VISIBLE

            requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<TextView>(
                ViewIds.topUpCheckoutPremiaPointsLabel
            ).visibility = View.VISIBLE

            // The discount is shown as a negative amount
            requireView().findViewById<View>(ViewIds.receiptTotalCard).findViewById<TextView>(
                ViewIds.topUpCheckoutPremiaPointsLabel
            ).applyDecimalFormat(payWithPoints * -1)
        }

        // The total row is made visible from the root and formatted again with grandTotal,
        // whatever the pay-with-points branch did.
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutTotalTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutTotalLabel).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutTotalLabel).applyDecimalFormat(receiptAttributes.grandTotal.toInt())
        Glide.with(this).load(receiptAttributes.carrier.image).into(requireView().findViewById<View>(ViewIds.receiptInfoCard).findViewById<ImageView>(ViewIds.topUpCarrierImage))

        //Billing

       SentInvoiceTopUp(
            orderID = orderId, context = requireContext(),spinnerCustomerTicketRfc = requireView().findViewById(ViewIds.spinnerRFC), buttonBillingTicket = requireView().findViewById(ViewIds.rlButtonBillingTicket), fragmentActivity = requireActivity(), caller = viewLifecycleOwner,  spinnerCustomerTicketCfdi = requireView().findViewById<Spinner>(ViewIds.spinnerCFDI), containerBillingTicket = requireView().findViewById<LinearLayout>(ViewIds.llBillingTicket), containerEmailBillInfo = requireView().findViewById<LinearLayout>(ViewIds.llEmail), tieEmail = requireView().findViewById<TextInputEditText>(ViewIds.tietEmail), tvBillingFinalButton = requireView().findViewById<TextView>(ViewIds.tvBillingFinalButton), pbBillingFinal = requireView().findViewById<ProgressBar>(ViewIds.pbBillingFinal), tvBillingFinalSend = requireView().findViewById<TextView>(ViewIds.tvBillingTicketButton),billingViewModelCfdi = contactViewModel, billingViewModelCfdiBefore = billingViewModel, billingViewModelCreateCfdi = invoiceViewModel, navigator = navigator).activateBillingOrResendInvoice(
           receiptAttributes.invoice
       )

        // A null or empty supportInfo leaves the contact label with the visibility it has in the
        // layout.
        if (receiptAttributes.supportInfo?.isNotEmpty() == true) {
            requireView().findViewById<TextView>(ViewIds.receiptContactInfoLabel).visibility = View.VISIBLE
        }
    }

    /**
     * Hides both the content and the progress bar so that only the error view and its message stay
     * on screen.
     */
    fun showError(message: String) {

        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.topupReceiptErrorView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.topupReceiptErrorView).findViewById<TextView>(
            ViewIds.errorMessage
        ).text = message
    }

    /**
     * Leaves the error view as it is. It is hidden again only when bindReceipt runs.
     */
    fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility = View.GONE
    }

    /**
     * Parses an ISO-style timestamp whose zone is a numeric offset, such as "+0000" at the end of
     * the string, because pattern letter Z expects that form. The result is shown as a long date
     * with a short time in the device locale. Input that does not match makes parse throw
     * ParseException, and this method does not catch it.
     */
    fun formatDate(date: String): String {

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val displayFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault())
        val newDate = simpleDateFormat.parse(date)
        return displayFormat.format(newDate)
    }
}
