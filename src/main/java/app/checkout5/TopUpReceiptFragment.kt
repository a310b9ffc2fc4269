/*
 * Shows the receipt for a phone top-up order. It reads the order and the payment from the fragment
 * arguments and fills the fixed cards at once. It then loads the full receipt through
 * ReceiptViewModel and redraws when its UI state arrives. A receipt that loads sets up billing
 * through SentInvoiceTopUp, shows any discount, the final total and taxes, and asks
 * HomeScreenViewModel for the points this purchase earns; that answer arrives through the observer
 * set up in observePoints. The share button goes through storage-permission checks, and the lazily
 * built view models all need the injected viewModelFactory before they are first touched.
 */
package app.checkout5

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.billing.CfdiViewModel
import app.billing.InvoiceRfcViewModel
import app.billing.InvoiceViewModel2
import app.carrier.PurchaseViewModel
import app.carrier.ReceiptViewModel
import com.bumptech.glide.Glide
import app.navigation.BackPressHandler
import app.navigation.TopUpNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.HomeScreenViewModel
import com.eldevex.oxxo_core.payments.model.OrderData
import com.eldevex.oxxo_core.payments.model.ReceiptData
import com.eldevex.oxxo_core.payments.model.TopUpReceiptAttributes
import com.eldevex.oxxo_core.stamps.model.Attributes
import com.eldevex.oxxo_core.stamps.model.Products
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.lannenia.mioxxo.R
import errors.ApiError
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.SentInvoiceTopUp
import com.lannenia.mioxxo.utils.ShareReceipt
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.dp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class TopUpReceiptFragment : Fragment(), ScreenTrackable, BackPressHandler {

    /**
     * Finishes the host activity directly and returns true so the press counts as handled; unlike
     * onCloseClicked it does not call mainTaeViewModel.clear().
     */
    override fun handleBackPress(): Boolean {
        activity?.finish()
        return true
    }

    @Inject lateinit var navigator: TopUpNavigator
    @Inject lateinit var preferences: AppPreferences
    /**
     * Set from the arguments in onActivityCreated; reading it or orderData earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topUpPayment: TopUpPayment
    lateinit var orderData: OrderData

    private lateinit var receiptViewModel: ReceiptViewModel

    /**
     * Scoped to the activity rather than this fragment, so it is the same PurchaseViewModel the
     * earlier checkout screens share; its sku feeds requestPointsToWin.
     */
    lateinit var mainTaeViewModel: PurchaseViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val appCompatActivity = activity as AppCompatActivity

        mainTaeViewModel =
            ViewModelProvider(requireActivity()).get(PurchaseViewModel::class.java)

        // The double-bang throws NullPointerException when the argument is absent, so the fragment
        // must be built through newInstance, which stores both parcelables.
        orderData = arguments?.getParcelable<OrderData>(ORDER_DATA)!!
        topUpPayment =
            arguments?.getParcelable<TopUpPayment>(TOP_UP_PAYMENT)!!

        // The title joins a fixed prefix with the phrase from getPaymentTypeLabel, e.g. type
        // "packages" gives "Recibo del paquete".
        requireView().findViewById<TextView>(ViewIds.topReceiptActionBarTitle).text =
            "Recibo ${getPaymentTypeLabel(topUpPayment.type)}"

        requireView().findViewById<ImageView>(ViewIds.topReceiptNavigationIcon).let { view ->
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    appCompatActivity,
                    R.drawable.ic_close_icon
                )
            )
            view.setOnClickListener { onCloseClicked(appCompatActivity, it) }
        }
        requireView().findViewById<ImageView>(ViewIds.toprReceiptShareButton)
            .setOnClickListener { onShareClicked(it) }

        requireView().findViewById<View>(ViewIds.receiptInfoCard).let { cardView ->
            cardView.findViewById<TextView>(ViewIds.topUpProductSectionLabel).text =
                topUpPayment.sectionName
            cardView.findViewById<TextView>(ViewIds.topUpProductItemLabel).text =
                topUpPayment.itemName
            cardView.findViewById<TextView>(ViewIds.topUpPhoneLabel).text =
                topUpPayment.phoneNumber
        }

        // Until the receipt loads, subtotal and total both show topUpAmount and the fee is fixed
        // at 0, e.g. amount 100 shows 100, 0, 100; showReceipt later overwrites the total with
        // grandTotal. topUpAmount is force-unwrapped, so a null amount throws here.
        requireView().findViewById<View>(ViewIds.receiptTotalCard).let { totalCardView ->
            totalCardView.findViewById<TextView>(ViewIds.topUpCheckoutSubtotalLabel).applyDecimalFormat(
                topUpPayment.topUpAmount!!
            )
            totalCardView.findViewById<TextView>(ViewIds.topUpCheckoutFeeLabel).applyDecimalFormat(0)
            totalCardView.findViewById<TextView>(ViewIds.topUpCheckoutTotalLabel)
                .applyDecimalFormat(topUpPayment.topUpAmount!!)
            // The margin is changed on the existing ConstraintLayout params and then assigned
            // back, because assigning layoutParams is what makes the view lay out again.
            totalCardView.findViewById<View>(ViewIds.topUpCheckoutTotalDivider).let { view ->
                val lp = view.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = 16.dp
                view.layoutParams = lp
            }
        }

        // Registers the points observer before the receipt request, so the points request fired
        // from showReceipt already has a listener.
        observePoints()

        requireView().findViewById<TextView>(ViewIds.chargerAuthLabel).text = orderData.shortId
        requireView().findViewById<TextView>(ViewIds.receiptAuthLabel).text =
            orderData.authorization
        requireView().findViewById<TextView>(ViewIds.receiptFolioLabel).text = orderData.folio

        // Glide.with(this) ties the image request to this fragment's lifecycle, so it is dropped
        // if the fragment goes away first.
        Glide.with(this)
            .load(topUpPayment.carrierImage)
            .into(
                requireView().findViewById<View>(ViewIds.receiptInfoCard)
                    .findViewById<ImageView>(ViewIds.topUpCarrierImage)
            )

        // Scoped to this fragment, unlike mainTaeViewModel, and built with the injected factory,
        // so injection must have happened before this line.
        receiptViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ReceiptViewModel::class.java)

        receiptViewModel.getUiState().observe(viewLifecycleOwner, Observer { state ->
            onReceiptStateChanged(state)
        })

        // Loads by orderId after the observer is attached; the states it emits reach
        // onReceiptStateChanged.
        receiptViewModel.loadReceipt(orderData.orderId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.top_up_receipt_fragment, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results on after the base class has handled them.
        onSettingsPermissionResult(requestCode, grantResults)
    }

    /**
     * Clears the shared purchase state before closing, so the activity-scoped view model holds no
     * leftover data from this order.
     */
    private fun onCloseClicked(appCompatActivity: AppCompatActivity, view: View) {
        mainTaeViewModel.clear()
        appCompatActivity.finish()
    }

    private fun onShareClicked(view: View) {
        checkPermissionsAndShare()
    }

    /**
     * When hasStoragePermissions returns true (neither permission granted) control goes on to
     * shareOrOpenSettings. Otherwise the toolbar, top content and root frame are handed to
     * requestSettingsPermission.
     */
    private fun checkPermissionsAndShare() {
        if (hasStoragePermissions()) {
            shareOrOpenSettings()
        } else {
            requireView().findViewById<Toolbar>(ViewIds.receiptTopToolbar).also{
                    val receiptTopContent =
                        requireView().findViewById<LinearLayout>(ViewIds.receiptTopContent)
                    val receiptParent =
                        requireView().findViewById<FrameLayout>(ViewIds.topReceiptRootView)
                    requestSettingsPermission(it,receiptTopContent,receiptParent)
            }
        }
    }

    private fun shareOrOpenSettings(){
        // shouldShowRequestPermissionRationale is true for a permission the user has already
        // denied without blocking further prompts. When it is false for both permissions the views
        // go to requestSettingsPermission; when it is true for either, the app settings screen
        // opens instead.
        if (!(shouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) || shouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ))
        ) {
            requireView().findViewById<Toolbar>(ViewIds.receiptTopToolbar).also{
                val receiptTopContent =
                    requireView().findViewById<LinearLayout>(ViewIds.receiptTopContent)
                val receiptParent =
                    requireView().findViewById<FrameLayout>(ViewIds.topReceiptRootView)
                requestSettingsPermission(it,receiptTopContent,receiptParent)
            }
        } else {
            openApplicationSettings()
        }
    }

    private fun openApplicationSettings() {
        val appSettingsIntent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        )
        // The "package" scheme URI points ACTION_APPLICATION_DETAILS_SETTINGS at this app's own
        // details page.
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
        appSettingsIntent.data = uri
        startActivity(appSettingsIntent)
    }

    // Passes the receipt views to ShareReceipt for a screenshot
    fun takeScreenShot(toolBarview: View, viewSettings: View, rootView: View) {
        val shareReceipt = ShareReceipt()
        val context = requireContext()
        // The fragment itself is passed as the last argument along with the three views and the
        // context.
        shareReceipt.getScreenShot(toolBarview, viewSettings, rootView, context, this)
    }

    // True only when neither storage permission has been granted
    private fun hasStoragePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Any type other than the three listed, including an empty one, falls back to the generic
     * top-up phrase.
     */
    private fun getPaymentTypeLabel(type: String): String {
        return when (type) {
            "prepaid" -> "de la recarga"
            "packages" -> "del paquete"
            "internet" -> "del paquete de internet"
            else -> "recarga"
        }
    }

    /**
     * Each field is checked on its own, so one state can both show the loading view and deliver a
     * result. Each event runs only while its consumed flag is false, so a redelivered state does
     * not draw the receipt or the error a second time.
     */
    private fun onReceiptStateChanged(state: ReceiptViewModel.ReceiptScreenUiModel?) {
        if (state == null) {
            return
        }

        if (state.showProgress) {
            showLoading()
        }

        state.showSuccess?.let {
            if (!it.consumed) {
                // consume() may return null, and then nothing is drawn even though the event is
                // now used up.
                it.consume()?.let { content ->
                    showReceipt(content.receipt)
                }
            }
        }

        state.showServerError?.let {
            if (!it.consumed) {
                it.consume()
                showError()
            }
        }

        state.showClientError?.let {
            if (!it.consumed) {
                it.consume()
                showError()
            }
        }
    }
    /**
     * Reused by every requestPointsToWin call, which clears it first, so it holds exactly one
     * product whenever a request is built.
     */
    val products = ArrayList<Products>()


    /**
     * Bound to viewLifecycleOwner, so it can only be called once the view exists; the first access
     * here also creates pointsViewModel.
     */
    fun observePoints(){
        pointsViewModel.premiaResult.observe(viewLifecycleOwner
        ) { state -> onPremiaPointsChanged(state) }
    }
    private fun onPremiaPointsChanged(state: UiModel<ApiError, ResponsePointsPremia>?) {
        if (state == null) {
            return
        }
        // During loading the error row is removed and the spinner shown, so a retry does not show
        // both at once.
        if (state.showProgress) {
            requireView().findViewById<LinearLayout>(ViewIds.llPremiaPointsErrorContainer).visibility =
                View.GONE

            requireView().findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility =
                View.VISIBLE
        }
        state.showSuccess?.let {
            if (!it.consumed) {
                val consumed: ResponsePointsPremia? = it.consume()
                // A missing response, data or points value counts as 0, e.g. points 25 shows "+25"
                // and the bold line ends with 25, while null shows "+0".
                val points = consumed?.data?.points ?: 0
                requireView().findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility =
                    View.INVISIBLE

                val message = getString(R.string.receipt_delivery_AccumulatedPoints_android1) +
                        "  <b> " + points + " Puntos Premia</b>"
                requireView().findViewById<TextView>(ViewIds.tvPremiaPointsToEarnTopUp).visibility =
                    View.VISIBLE
                // Html.fromHtml turns the b tags in the message into bold styling on the TextView.
                requireView().findViewById<TextView>(ViewIds.tvPremiaPointsToEarnTopUp).text =
                    Html.fromHtml(
                        message,
                        Html.FROM_HTML_MODE_COMPACT
                    )

                requireView().findViewById<TextView>(ViewIds.tvPointsToWinTopUp).visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(ViewIds.tvPointsToWinTopUp).text = "+" + points.toString()

            }
        }
        state.showServerError?.let {
            if (!it.consumed) {
                it.consume()
                showPointsError()
            }
        }
        state.showClientError?.let {
            if (!it.consumed) {
                it.consume()
                showPointsError()
            }
        }
    }

    /**
     * The spinner becomes INVISIBLE rather than GONE, so it keeps its space while the error
     * container appears.
     */
    private fun showPointsError() {
        requireView().findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.llPremiaPointsErrorContainer).visibility =
            View.VISIBLE
    }

    private fun showReceipt(receipt: ReceiptData) {
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility =
            View.GONE
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility =
            View.VISIBLE
        // The cast throws ClassCastException if the receipt carries any other attribute type.
        val mAttributes = receipt.attributes as TopUpReceiptAttributes
        //Billing init

        val currentContext:Context = requireContext()
      // SentInvoiceTopUp gets the receipt id, the billing views, three view models and the
      // navigator; activateBillingOrResendInvoice then acts on the receipt's invoice.
      SentInvoiceTopUp(
            receipt.id,
        currentContext ,
              requireView().findViewById(ViewIds.spinnerRFC),
              requireView().findViewById(ViewIds.rlButtonBillingTicket),
               viewLifecycleOwner,
              requireActivity(),
              requireView().findViewById(ViewIds.spinnerCFDI),
              requireView().findViewById(ViewIds.llBillingTicket),
              requireView().findViewById(ViewIds.llEmail),
              requireView().findViewById(ViewIds.tietEmail),
              requireView().findViewById(ViewIds.tvBillingFinalButton),
              requireView().findViewById(ViewIds.pbBillingFinal),
              requireView().findViewById(ViewIds.tvBillingTicketButton),
        billingViewModel,
        premiaPointsViewModel,
            premiaDataViewModel,
            navigator
        ).activateBillingOrResendInvoice(mAttributes.invoice)

        // When points paid part of the order, the earn-points texts are hidden and the spinner
        // shown, and the discount is shown as a negative amount, e.g. discounts 15 shows -15.
        if (mAttributes.payWithPoints > 0){
            requireView().findViewById<TextView>(ViewIds.tvPremiaPointsToEarnTopUp).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvPointsToWinTopUp).visibility =
                View.GONE

            requireView().findViewById<ProgressBar>(ViewIds.prPointsToWinTopUp).visibility =
                View.VISIBLE

            //Se muestra descuento
            val points = mAttributes.discounts
            requireView().findViewById<TextView>(ViewIds.topUpCheckoutPremiaPointsTitle).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.topUpCheckoutPremiaPointsLabel).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.topUpCheckoutPremiaPointsLabel).applyDecimalFormat(points * -1)
        }
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutTotalTitle).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutTotalLabel).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutTotalLabel).applyDecimalFormat(
            mAttributes.grandTotal
        )

        // Uses grandTotal, the amount after any discount, so the points requested match what was
        // actually charged.
        requestPointsToWin(mAttributes.grandTotal)

        requireView().findViewById<TextView>(ViewIds.topUpTaxesTitle).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpTaxesLabel).visibility =
            View.VISIBLE
        // A receipt with no taxes object shows 0.
        requireView().findViewById<TextView>(ViewIds.topUpTaxesLabel).applyDecimalFormat(
            mAttributes.taxes?.amount ?: 0
        )

        val productName = getString(R.string.receiptScreen_ticketNumber_label) + orderData.shortId
        requireView().findViewById<TextView>(ViewIds.receiptDateLabel).text = formatDate(receipt.date)
        val receiptOrderNumberLabel = requireView().findViewById<TextView>(ViewIds.receiptOrderNumberLabel)
        receiptOrderNumberLabel.text = productName
        val receiptContactInfoLabel = requireView().findViewById<TextView>(ViewIds.receiptContactInfoLabel)
        receiptContactInfoLabel.text = mAttributes.supportInfo
        // The text is set even when empty, but the label only becomes visible when supportInfo has
        // content.
        if (!mAttributes.supportInfo.isNullOrEmpty()){
            receiptContactInfoLabel.visibility = View.VISIBLE
        }
        val businessRFCLabel = requireView().findViewById<TextView>(ViewIds.receiptRFCLabel)
        val rfc = getString(R.string.receiptScreen_rfc_label) + ' ' + mAttributes.taxInfo.rfc
        businessRFCLabel.text = rfc
        val businessInfoLabel = requireView().findViewById<TextView>(ViewIds.receiptBusinessInfoLabel)
        // The tax details are formatted by ReceiptViewModel, which also receives the fragment's
        // nullable context.
        val taxInfo = receiptViewModel.formatTaxInfo(mAttributes.taxInfo, context)
        businessInfoLabel.text = taxInfo
    }

    /**
     * Keeps the receipt visible but hides date, RFC and business details, and replaces the contact
     * text with the contact-provider message so the user has somewhere to turn.
     */
    private fun showError() {
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility =
            View.VISIBLE
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility =
            View.GONE

        requireView().findViewById<TextView>(ViewIds.receiptDateLabel).visibility =
            View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptRFCLabel).visibility =
            View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptBusinessInfoLabel).visibility =
            View.GONE
        val contactInfoLabel = requireView().findViewById<TextView>(ViewIds.receiptContactInfoLabel)
        contactInfoLabel.text = getString(R.string.choosePaymentScreen_contactProvider_label)
    }

    private fun formatDate(date: String): String {
        // Parses a timestamp with a numeric zone offset such as +0000; a string that does not
        // match makes parse throw ParseException, which is not caught here.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        // Output uses the device locale with a long date and short time style.
        val dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.LONG, DateFormat.SHORT,
            Locale.getDefault()
        )
        return dateFormat.format(sdf.parse(date))
    }

    /**
     * The exact reverse of the visibility changes at the start of showReceipt.
     */
    private fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility =
            View.VISIBLE
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility =
            View.GONE
    }

    /**
     * Keys shared by newInstance, which writes the arguments, and onActivityCreated, which reads
     * them back.
     */
    companion object {
        const val ORDER_DATA = "ORDER_DATA"
        const val TOP_UP_PAYMENT = "TOP_UP_PAYMENT"

        fun newInstance(orderData: OrderData, topUpPayment: TopUpPayment) = TopUpReceiptFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ORDER_DATA, orderData)
                putParcelable(TOP_UP_PAYMENT, topUpPayment)
            }
        }
    }
    /**
     * Created on first access, which happens in observePoints, and scoped to this fragment through
     * the injected factory.
     */
    private val pointsViewModel: HomeScreenViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        )
            .get(HomeScreenViewModel::class.java)
    }
    /**
     * Builds a request for one unit of the activity-scoped sku at the given total, with the fixed
     * values "card" and "carrier". The result comes back through premiaResult to
     * onPremiaPointsChanged.
     */
    private fun requestPointsToWin(totalAmount: Int) {
        products.clear()
        products.add(
            Products(
                sku = mainTaeViewModel.sku,
                quantity = 1
            )
        )
        val attributes = Attributes(
            products,
            "",
            "card",
            totalAmount
        )
        val requestPointsPremia = RequestPointsPremia(
            "",
            "",
            "carrier",
            attributes
        )
        pointsViewModel
            .requestPointsPremia(requestPointsPremia)

    }
    /**
     * Despite its name this is an InvoiceRfcViewModel; its only use here is as an argument to
     * SentInvoiceTopUp.
     */
    private val premiaPointsViewModel: InvoiceRfcViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(InvoiceRfcViewModel::class.java)
    }
    private val premiaDataViewModel: CfdiViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(CfdiViewModel::class.java)
    }
    /**
     * Must be injected before onActivityCreated, since the receipt view model and every lazy view
     * model below are built from it.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private val billingViewModel: InvoiceViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(InvoiceViewModel2::class.java)
    }

}
