/*
 * Shows the receipt for a service payment. The order and payment passed in as arguments fill the
 * header, the provider card and the amounts right away. A view model then loads the full receipt
 * by order ID, and its UI states reveal either the receipt or a contact-the-provider message.
 * onActivityCreated reads the arguments and fills the static labels, then observes the view model,
 * and only after that calls loadReceipt, so callbacks find receiptViewModel set and the labels
 * already filled. The share button either asks for storage permission through
 * requestToolbarPermission or opens the app settings screen, and permission results are passed on
 * to onToolbarPermissionResult.
 */
package app.checkout5

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.Oxxolytics
import app.analytics3.ServicesEvents
import app.carrier.ReceiptViewModel
import app.navigation.BackPressHandler
import app.navigation.ServicesNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.payments.model.OrderData
import com.eldevex.oxxo_core.payments.model.ReceiptData
import com.eldevex.oxxo_core.payments.model.ServiceReceiptAttributes
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.ShareReceipt
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getStringVariable
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import com.bumptech.glide.Glide

class ServiceReceiptFragment : Fragment(), ScreenTrackable, BackPressHandler {

    /**
     * Used to build ReceiptViewModel. This and the other injected fields must be set before
     * onActivityCreated, or reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: ServicesNavigator

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Assigned in onActivityCreated before the observer is registered; showReceipt calls
     * formatTaxInfo on it, so it must exist before any success state arrives.
     */
    private lateinit var receiptViewModel: ReceiptViewModel
    /**
     * Both come from the fragment arguments: orderData supplies order ID, short ID, authorization
     * and folio; servicePayment drives the header, provider card and amounts.
     */
    private lateinit var orderData: OrderData
    private lateinit var servicePayment: ServicePayment
    /**
     * Stays empty until onActivityCreated reads it. An empty image URL keeps the banner hidden,
     * and an empty link URL leaves the banner without a click action.
     */
    private var bannerImageUrl: String = ""
    private var bannerUrl: String = ""

    companion object {
        private const val ARG_ORDER_DATA = "ORDER_DATA"
        private const val ARG_SERVICE_PAYMENT = "SERVICE_PAYMENT"

        /**
         * Use this to create the fragment, since onActivityCreated reads both parcelables with !!
         * and throws if either is missing.
         */
        fun newInstance(orderData: OrderData, servicePayment: ServicePayment): ServiceReceiptFragment {
            val fragment = ServiceReceiptFragment()
            val args = Bundle()
            args.putParcelable(ARG_ORDER_DATA, orderData)
            args.putParcelable(ARG_SERVICE_PAYMENT, servicePayment)
            fragment.arguments = args
            return fragment
        }

    }



    @Inject
    lateinit var oxxolytics: Oxxolytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.service_receipt_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws ClassCastException if the host is not an AppCompatActivity; the close
        // button finishes this same activity.
        val containerActivity = activity as AppCompatActivity
        bannerImageUrl =
            requireContext().getStringVariable("ServicesContent.trxHistoryBanner")
        bannerUrl =
            requireContext().getStringVariable("ServicesContent.trxHistoryBannerURL")

        // Get order data from arguments
        orderData = arguments?.getParcelable(ARG_ORDER_DATA)!!
        // Throws NullPointerException when the arguments Bundle or either parcelable is absent.
        servicePayment = arguments?.getParcelable(ARG_SERVICE_PAYMENT)!!

        requireView().findViewById<TextView>(ViewIds.serviceReceiptActionBarTitle).text = servicePayment.providerName

        // Setup close button
        requireView().findViewById<ImageView>(ViewIds.serviceReceiptNavigationIcon).setImageDrawable(
            ContextCompat.getDrawable(containerActivity, R.drawable.ic_close_icon)
        )
        requireView().findViewById<ImageView>(ViewIds.serviceReceiptNavigationIcon).setOnClickListener {
            containerActivity.finish()
        }

        requireView().findViewById<ImageView>(ViewIds.serviceReceiptShareButton).setOnClickListener {
            shareOrRequestPermission()

        }

        // Only the exact string "online" shows the client and account card; any other value shows
        // the reference-number card. The provider image goes into a different ImageView in each
        // branch.
        if(servicePayment.typeOperation=="online"){
            requireView().findViewById<View>(ViewIds.serviceReceiptOnlineAccountCard).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.serviceReceiptBatchRefNumberCard).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.serviceClientNameLabel).text = servicePayment.providerInfo.client
            requireView().findViewById<TextView>(ViewIds.serviceAccountNumberLabel).text = servicePayment.providerInfo.account
            Glide.with(this).load(servicePayment.providerImage).into(requireView().findViewById<ImageView>(ViewIds.serviceProviderImage))
        }else{
            requireView().findViewById<View>(ViewIds.serviceReceiptOnlineAccountCard).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.serviceReceiptBatchRefNumberCard).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvReferenceNumberBatch).text = servicePayment.code
            Glide.with(this).load(servicePayment.providerImage).into(requireView().findViewById<ImageView>(ViewIds.ivUtilityLogoBatch))
        }

        // Update order number label
        requireView().findViewById<TextView>(ViewIds.receiptOrderNumberLabel).text = "${getString(R.string.receiptScreen_ticketNumber_label)} ${orderData.shortId}"

        // Amounts are in cents and the $ in the pattern is literal, so a subtotal of 123456 shows
        // "$1,234.56". oxxoFee!! throws if the fee is null.
        requireView().findViewById<TextView>(ViewIds.serviceSubtotalLabel).text = DecimalFormat("$#,##0.00").format(servicePayment.oxxoFee!!.subtotal / 100.0)
        requireView().findViewById<TextView>(ViewIds.serviceFeeLabel).text = DecimalFormat("$#,##0.00").format(servicePayment.oxxoFee!!.commission / 100.0)
        // With commission 1200 and subtotal 123456, the total is "$1,246.56". showReceipt
        // overwrites this label when a coupon applies.
        requireView().findViewById<TextView>(ViewIds.serviceTotalLabel).text = DecimalFormat("$#,##0.00").format(servicePayment.oxxoFee!!.subtotal / 100.0 + servicePayment.oxxoFee!!.commission / 100.0)

        // Set default values for authorization and folio
        requireView().findViewById<TextView>(ViewIds.receiptAuthLabel).text = orderData.authorization
        // Text stays from orderData; showReceipt later sets the visibility of the auth title and
        // label from the receipt's own authorization attribute.
        requireView().findViewById<TextView>(ViewIds.receiptFolioLabel).text = orderData.folio

        receiptViewModel = ViewModelProviders.of(this, viewModelFactory).get(ReceiptViewModel::class.java)
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed.
        receiptViewModel.getUiState().observe(viewLifecycleOwner, ::onReceiptStateChanged)

        // Comes last so every view and field used by the state callbacks is already set.
        receiptViewModel.loadReceipt(orderData.orderId)
    }

    /**
     * If neither storage permission is granted, it goes through the rationale check in
     * requestStoragePermissionOrOpenSettings. If at least one is granted, it calls
     * requestToolbarPermission directly with the toolbar, content and root views.
     */
    private fun shareOrRequestPermission(){

        if(hasStoragePermissions()){

            requestStoragePermissionOrOpenSettings()

        }else{
            requestToolbarPermission(
                toolBarview = requireView().findViewById<Toolbar>(ViewIds.serviceReceiptToolbar),
                viewSettings = requireView().findViewById<LinearLayout>(ViewIds.serviceReceiptContent),
                rootView = requireView().findViewById<FrameLayout>(ViewIds.serviceReceiptRootView)
            )
        }

    }


    /**
     * Opens bannerUrl in an ACTION_VIEW intent through openAnyUrlControlledException. It is only
     * attached as a listener when that URL is non-empty.
     */
    private fun onBannerClicked(
    view: View?
    ) {

        // The event is sent before the intent is built, so it is recorded even if opening the URL
        // does not succeed.
        oxxolytics.setEvent(ServicesEvents.clicksPromoBanner).sendToProviders(false,true,true,false,false)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(bannerUrl)
        val activity = requireActivity()
        activity.openAnyUrlControlledException(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null state is ignored. Otherwise each part of the state is handled in turn, so one state
     * can both show progress and deliver a result.
     */
    private fun onReceiptStateChanged(receiptState: ReceiptViewModel.ReceiptScreenUiModel?) {
        if (receiptState == null) {
            return
        }

        // This is not an else branch: the loader shown here is hidden again by showReceipt or
        // showContactProviderMessage if the same state carries a result.
        if (receiptState.showProgress) {
            showLoading()
        }

        // The consumed check skips an event that was already handled, so re-delivery of the same
        // state, for example after the view is recreated, does not render the receipt again.
        receiptState.showSuccess?.let {
            if (!it.consumed) {
                it.consume()?.let { uiModel ->
                    showReceipt(uiModel.receipt)
                }
            }
        }

        // Server and client errors lead to the same contact-the-provider view.
        receiptState.showServerError?.let {
            if (!it.consumed) {
                it.consume()
                showContactProviderMessage()
            }
        }

        receiptState.showClientError?.let {
            if (!it.consumed) {
                it.consume()
                showContactProviderMessage()
            }
        }
    }

    private fun showReceipt(receipt: ReceiptData) {
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility = View.VISIBLE

        // Throws ClassCastException if the receipt carries any other attributes type.
        val attributes = receipt.attributes as ServiceReceiptAttributes

        requireView().findViewById<TextView>(ViewIds.serviceCheckoutAddCoupon).visibility = View.GONE

        // The invoice button only appears, wired to onGetInvoiceClicked, when the receipt has no
        // invoice yet.
        if (attributes.invoice) {
            requireView().findViewById<TextView>(ViewIds.receiptGetInvoiceButton).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.receiptGetInvoiceButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.receiptGetInvoiceButton).setOnClickListener(::onGetInvoiceClicked)
        }

        // A date that does not match the pattern in formatDate makes parse throw ParseException,
        // which is not caught here.
        requireView().findViewById<TextView>(ViewIds.receiptDateLabel).text = formatDate(receipt.date)
        requireView().findViewById<TextView>(ViewIds.receiptContactInfoLabel).text = attributes.support_info
        requireView().findViewById<TextView>(ViewIds.receiptRFCLabel).text = "${getString(R.string.receiptScreen_rfc_label)} ${attributes.taxInfo.rfc}"
        requireView().findViewById<TextView>(ViewIds.receiptBusinessInfoLabel).text = receiptViewModel.formatTaxInfo(attributes.taxInfo, context)

        // Tax views are only ever made visible here; when the amount is null they keep whatever
        // visibility the layout gives them.
        val taxAmount = attributes.taxes?.amount
        if (taxAmount != null) {
            val tax = taxAmount.toInt()
            requireView().findViewById<TextView>(ViewIds.serviceTaxesTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.serviceTaxesLabel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.serviceTaxesLabel).applyDecimalFormat(tax)

        }

        // Only the first coupon is shown and subtracted, even if more are present.
        if (attributes.coupons.safeIsNotEmpty()) {

            requireView().findViewById<TextView>(ViewIds.serviceCouponTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.serviceCouponLabel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.serviceCouponTitle).text = String.format(getString(R.string.balanceDetails_appliedCoupon_label), attributes.coupons[0].name)
            // Coupon values are also in cents: 5000 shows "-$50.00".
            requireView().findViewById<TextView>(ViewIds.serviceCouponLabel).text = DecimalFormat("-$#,##0.00").format(attributes.coupons[0].value/100.0)

            // The total from onActivityCreated is recomputed minus the coupon: subtotal 123456
            // plus commission 1200 minus coupon 5000 gives "$1,196.56".
            requireView().findViewById<TextView>(ViewIds.serviceTotalLabel).text = DecimalFormat("$#,##0.00").format(servicePayment.oxxoFee!!.subtotal / 100.0 + servicePayment.oxxoFee!!.commission / 100.0 - attributes.coupons[0].value/100.0)
        } else {
            requireView().findViewById<TextView>(ViewIds.serviceCouponTitle).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.serviceCouponLabel).visibility = View.GONE

        }



        // Hidden on every successful receipt, whatever the attributes say.
        requireView().findViewById<View>(ViewIds.serviceReceiptPaymentCard).findViewById<ProgressBar>(ViewIds.prPointsToWin).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.serviceReceiptPaymentCard).findViewById<LinearLayout>(ViewIds.lyAddCuopons).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.serviceReceiptPaymentCard).findViewById<TextView>(ViewIds.tvPremiaPointsDisclaimer).visibility = View.GONE

        // A null or empty authorization hides both the title and the label, even though the label
        // text was set from orderData.
        requireView().findViewById<TextView>(ViewIds.receiptAuthTitle).visibility = if (!attributes.authorization.isNullOrEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptAuthLabel).visibility = if (!attributes.authorization.isNullOrEmpty()) View.VISIBLE else View.GONE

        // The banner image loads only when its URL is non-empty, and a click action is added only
        // when the link URL is also non-empty.
        if(bannerImageUrl.length>0) {
            val request = Glide.with(this)
                .load(bannerImageUrl)
            request.into(requireView().findViewById<ImageButton>(ViewIds.ibSpinBanner))
            requireView().findViewById<ImageButton>(ViewIds.ibSpinBanner).visibility = View.VISIBLE
            if(bannerUrl.length>0){
                requireView().findViewById<ImageButton>(ViewIds.ibSpinBanner).setOnClickListener(::onBannerClicked)
            }
        }
    }

    /**
     * Keeps the scroll content visible but hides the date, RFC and business-info labels, and
     * reuses the contact-info label for the message. The amounts set in onActivityCreated stay on
     * screen.
     */
    private fun showContactProviderMessage() {
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptDateLabel).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptRFCLabel).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptBusinessInfoLabel).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.receiptContactInfoLabel).text = getString(R.string.choosePaymentScreen_contactProvider_label)
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.receiptProgressBar).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(ViewIds.receiptScrollView).visibility = View.GONE
    }

    private fun onGetInvoiceClicked(view: View) {
        navigator.showGetInvoice(orderData.orderId)
    }

    /**
     * Finishes the host activity and returns true in every case.
     */
    override fun handleBackPress(): Boolean {
        activity?.finish()
        return true
    }

    /**
     * Parses an offset timestamp such as 2020-01-31T14:05:00-0600 and re-renders it as a long date
     * with a short time in the default locale.
     */
    private fun formatDate(date: String): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault())
        return dateFormat.format(formatter.parse(date))
    }

    /**
     * Hands the three views, the context and this fragment to a new ShareReceipt instance to
     * produce the screenshot.
     */
    fun shareReceiptScreenshot(toolBarview: View, viewSettings: View, rootView: View) {
        ShareReceipt().getScreenShot(
            toolBarview = toolBarview,
            viewSettings = viewSettings,
            rootView = rootView,
            context = requireContext(),
            fragment = this
        )
    }

    /**
     * Passes the request code and grant results to onToolbarPermissionResult after the superclass
     * call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        onToolbarPermissionResult(
            requestCode = requestCode,
            grantResults = grantResults
        )

    }

    // True only when neither storage permission has been granted
    fun hasStoragePermissions(): Boolean {
        // One granted permission is enough for this to return false, which sends
        // shareOrRequestPermission straight to requestToolbarPermission.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return true
        return false
    }

    fun requestStoragePermissionOrOpenSettings() {
        // When neither permission has a rationale pending, the permission is requested again.
        // Otherwise, the app details settings screen is opened instead.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

            requestToolbarPermission(
                toolBarview = requireView().findViewById<Toolbar>(ViewIds.serviceReceiptToolbar),
                viewSettings = requireView().findViewById<LinearLayout>(ViewIds.serviceReceiptContent),
                rootView = requireView().findViewById<FrameLayout>(ViewIds.serviceReceiptRootView)
            )

        }else{

            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A "package" URI with this app's package name makes the settings screen open on this
            // app's own details page.
            val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)

        }
    }
}
