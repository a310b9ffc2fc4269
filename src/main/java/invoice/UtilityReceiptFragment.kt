/*
 * Shows the receipt of one utility payment. newInstance packs the order id, provider name, logo
 * and transaction date into the arguments; onActivityCreated reads them back, wires the toolbar,
 * retry and share buttons, and asks ReceiptViewModel to load the receipt. Each UI state from the
 * view model goes through handleReceiptState, which switches between the spinner, the receipt
 * filled by bindReceipt and the error view, acting on each one-shot event once. Loading runs again
 * on retry and each time the hidden fragment is shown again. Sharing first checks storage
 * permissions, then either passes the receipt views on or opens the app's system settings.
 */
package invoice

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.carrier.ReceiptViewModel
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.payments.model.ReceiptData
import com.eldevex.oxxo_core.payments.model.ServiceReceiptAttributes
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ShareReceipt
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getStringVariable
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import navigation.Navigator
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import tracking.ScreenTrackable

class UtilityReceiptFragment : Fragment(), ScreenTrackable {


    @Inject
    lateinit var navigator: Navigator

    companion object {
        /**
         * The bundle keys written here must match the ones read in onActivityCreated, where a
         * missing value throws through the !! operator.
         */
        fun newInstance(orderId: String, providerName: String, providerImage: String, date: String): UtilityReceiptFragment {
            val fragment = UtilityReceiptFragment()
            val bundle = Bundle().apply {
                putString("ORDER_ID", orderId)
                putString("PROVIDER_NAME", providerName)
                putString("PROVIDER_IMAGE", providerImage)
                putString("TRANSACTION_DATE", date)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var receiptViewModel: ReceiptViewModel
    lateinit var orderId: String
    lateinit var providerName: String
    lateinit var providerImage: String
    lateinit var transactionDate: String
    /**
     * Both banner fields stay empty until onActivityCreated fills them from getStringVariable; an
     * empty image URL keeps the banner hidden in bindReceipt, and an empty link URL leaves it
     * without a click listener.
     */
    var bannerImageUrl = ""
    var bannerUrl = ""

    /**
     * Does all the setup here rather than in onCreateView, because requireView() needs the view
     * that onCreateView has already inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = this.activity as AppCompatActivity
        bannerImageUrl = requireContext().getStringVariable("ServicesContent.trxHistoryBanner")
        bannerUrl = requireContext().getStringVariable("ServicesContent.trxHistoryBannerURL")

        // The !! operator throws NullPointerException when the fragment was built without
        // newInstance or a key is absent, so every later use of these lateinit fields can assume
        // non-null values.
        orderId = arguments?.getString("ORDER_ID")!!
        providerName = arguments?.getString("PROVIDER_NAME")!!
        providerImage = arguments?.getString("PROVIDER_IMAGE")!!
        transactionDate = arguments?.getString("TRANSACTION_DATE")!!
        requireView().findViewById<ProgressBar>(R.id.prPointsToWin).gone()

        requireView().findViewById<TextView>(R.id.serviceReceiptActionBarTitle).text =
            providerName
        requireView().findViewById<ImageView>(R.id.serviceReceiptNavigationIcon).apply {
            setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow))
            setOnClickListener { handleBackClick(activity) }
        }
        requireView().findViewById<View>(R.id.utilitiesReceiptErrorView)
            .findViewById<TextView>(R.id.errorRetryButton).setOnClickListener { retryLoadReceipt() }

        requireView().findViewById<ImageView>(R.id.serviceReceiptShareButton)
            .setOnClickListener { onShareClick() }

        // The observer is attached before loadReceipt is called below, so the states produced by
        // that load reach handleReceiptState; the fragment itself is the lifecycle owner, so
        // delivery follows its lifecycle.
        receiptViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(ReceiptViewModel::class.java).apply {
                getUiState().observe(this@UtilityReceiptFragment) { state -> handleReceiptState(state) }
            }

        receiptViewModel.loadReceipt(orderId)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transaction_utility_receipt, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the lateinit receiptViewModel and orderId, so it depends on onActivityCreated having
     * run before the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //  Reload the receipt data every time the receipt is presented again
        if (!hidden) {
            receiptViewModel.loadReceipt(orderId)
        }
    }


    private fun handleBackClick(activity: AppCompatActivity) {
        activity.onBackPressed()
    }

    private fun retryLoadReceipt() {
        receiptViewModel.loadReceipt(orderId)

    }

    private fun onShareClick() {
        shareReceipt()
    }

    /**
     * One state can carry several flags at once, and they are handled in order: progress, then
     * success, then server error, then client error. An error handled later in the same pass
     * replaces what an earlier branch drew.
     */
    private fun handleReceiptState(state: ReceiptViewModel.ReceiptScreenUiModel?) {
        if (state == null) return
        if (state.showProgress) {
            showLoading()
        }
        // Only an unconsumed success event is acted on; consume() marks it used and returns the
        // payload whose receipt is bound, so the same state observed again does not bind a second
        // time.
        state.showSuccess?.takeIf { !it.consumed }?.consume()?.let { bindReceipt(it.receipt) }
        // Server and client errors follow the same consume-once rule and differ only in the
        // message string they pass to showError.
        state.showServerError?.takeIf { !it.consumed }?.let {
            it.consume()
            showError(getString(R.string.serverError_general_default))
        }
        state.showClientError?.takeIf { !it.consumed }?.let {
            it.consume()
            showError(getString(R.string.serverError_general_noConnection))
        }

    }


    private fun onInvoiceClick() {
        navigator.openInvoice(orderId)
    }

    /**
     * Opens bannerUrl with an ACTION_VIEW intent through openAnyUrlControlledException. This
     * listener is only attached when that URL is non-empty.
     */
    private fun onBannerClick() {
        val webIntent = Intent(Intent.ACTION_VIEW)
        webIntent.data = Uri.parse(bannerUrl)
        openAnyUrlControlledException(requireActivity(), webIntent)
    }

    /**
     * Hides the spinner, the error view and the add-coupon entry, shows the scroll view, then
     * fills every receipt field from the receipt and the arguments. Money values arrive in cents
     * and are divided by 100.0 before formatting.
     */
    fun bindReceipt(receipt: ReceiptData) {
        requireView().findViewById<ProgressBar>(R.id.receiptProgressBar).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.receiptScrollView).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.utilitiesReceiptErrorView).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.serviceCheckoutAddCoupon).visibility =
            View.GONE

        // The unchecked cast throws ClassCastException when the attributes are of any other type.
        val serviceReceipt = receipt.attributes as ServiceReceiptAttributes
        requireView().findViewById<TextView>(R.id.receiptDateLabel).text =
            formatDate(transactionDate)

        requireView().findViewById<TextView>(R.id.receiptContactInfoLabel).text =
            serviceReceipt.support_info
        requireView().findViewById<TextView>(R.id.receiptRFCLabel).text =
            getString(R.string.receiptScreen_rfc_label) + " " + serviceReceipt.taxInfo.rfc
        requireView().findViewById<TextView>(R.id.receiptBusinessInfoLabel).text =
            receiptViewModel.formatTaxInfo(serviceReceipt.taxInfo, context)
        // The tax title and label are made visible only when taxes and their amount are both
        // non-null; otherwise they keep whatever visibility they already had.
        serviceReceipt.taxes?.amount?.let {value  ->
            requireView().findViewById<TextView>(R.id.serviceTaxesTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.serviceTaxesLabel).apply {
                visibility = View.VISIBLE
                applyDecimalFormat(value)
            }
        }

        requireView().findViewById<TextView>(R.id.receiptOrderNumberLabel).text =
            getString(R.string.receiptScreen_ticketNumber_label) + " " + receipt.shortId
        Glide.with(this)
            .load(providerImage)
            .into(requireView().findViewById<View>(R.id.serviceTransactionReceiptAccountCard)
                .findViewById<ImageView>(R.id.ivUtilityLogoBatch))
        // For example, a subtotal of 123456 cents becomes 1234.56, and the pattern, with its
        // literal dollar sign, renders "$1,234.56" under a locale that groups with commas.
        requireView().findViewById<View>(R.id.serviceTransactionReceiptPaymentCard)
            .findViewById<TextView>(R.id.serviceSubtotalLabel).text =
            DecimalFormat("$#,##0.00").format(serviceReceipt.subtotal / 100.0)
        requireView().findViewById<View>(R.id.serviceTransactionReceiptPaymentCard)
            .findViewById<TextView>(R.id.serviceFeeLabel).text =
            DecimalFormat("$#,##0.00").format(serviceReceipt.service_fee / 100.0)
        requireView().findViewById<View>(R.id.serviceTransactionReceiptPaymentCard)
            .findViewById<TextView>(R.id.serviceTotalLabel).text =
            DecimalFormat("$#,##0.00").format(serviceReceipt.grandTotal / 100.0)
        requireView().findViewById<View>(R.id.serviceTransactionReceiptPaymentCard)
            .findViewById<TextView>(R.id.tvPremiaPointsDisclaimer).visibility = View.GONE
        requireView().findViewById<View>(R.id.serviceTransactionReceiptPaymentCard)
            .findViewById<ProgressBar>(R.id.prPointsToWin).visibility = View.GONE
        requireView().findViewById<View>(R.id.serviceTransactionReceiptPaymentCard)
            .findViewById<LinearLayout>(R.id.lyAddCuopons).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.receiptAuthLabel).text =
            serviceReceipt.authorization
        requireView().findViewById<TextView>(R.id.receiptFolioLabel).text = serviceReceipt.folio
        // The authorization title and label are shown together only when the authorization is
        // non-null and non-empty.
        requireView().findViewById<TextView>(R.id.receiptAuthTitle).visibility =
            if (!serviceReceipt.authorization.isNullOrEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.receiptAuthLabel).visibility =
            if (!serviceReceipt.authorization.isNullOrEmpty()) View.VISIBLE else View.GONE

        // The invoice button is hidden when the receipt's invoice flag is true; its listener is
        // set in either case.
        requireView().findViewById<TextView>(R.id.receiptGetInvoiceButton).visibility =
            if (serviceReceipt.invoice) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.receiptGetInvoiceButton)
            .setOnClickListener { onInvoiceClick() }



            // The reference number and its title are shown or hidden together, depending on
            // whether the reference is non-null and non-empty.
            if (!serviceReceipt.reference.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvReferenceNumberBatch).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLabelReferenceTitleBatch).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvReferenceNumberBatch).text =
                    serviceReceipt.reference
            } else {
                requireView().findViewById<TextView>(R.id.tvReferenceNumberBatch).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tvLabelReferenceTitleBatch).visibility =
                    View.GONE
            }

            // The contact label was filled above; here it is only hidden when support_info is null
            // or empty, and never set visible.
            if (serviceReceipt.support_info.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.receiptContactInfoLabel).visibility =
                    View.GONE
            }
            // Only the first coupon is shown. Its name goes into the applied-coupon string, and
            // its value gets a minus pattern, so 2500 cents becomes "-$25.00".
            if (safeIsNotEmpty(serviceReceipt.coupons)) {
                requireView().findViewById<TextView>(R.id.serviceCouponTitle).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.serviceCouponLabel).visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.serviceCouponTitle).text =
                    String.format(
                        getString(R.string.balanceDetails_appliedCoupon_label),
                        serviceReceipt.coupons[0].name
                    )
                requireView().findViewById<TextView>(R.id.serviceCouponLabel).text =
                    DecimalFormat("-$#,##0.00").format(serviceReceipt.coupons[0].value / 100.0)
            } else {
                requireView().findViewById<TextView>(R.id.serviceCouponTitle).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.serviceCouponLabel).visibility =
                    View.GONE
            }

            // The banner image is loaded and shown only when bannerImageUrl is non-empty. It
            // becomes clickable only when bannerUrl is also non-empty.
            if (bannerImageUrl.isNotEmpty()) {
                Glide.with(this).load(bannerImageUrl)
                    .into(requireView().findViewById<ImageButton>(R.id.ibSpinBannerHist))
                requireView().findViewById<ImageButton>(R.id.ibSpinBannerHist).visibility =
                    View.VISIBLE
                if (bannerUrl.isNotEmpty()) {
                    requireView().findViewById<ImageButton>(R.id.ibSpinBannerHist)
                        .setOnClickListener { onBannerClick() }
                }
            }
        }


        /**
         * Hides both the receipt content and the spinner so that only the error view with the
         * given message remains visible.
         */
        fun showError(errorMessage: String) {
            requireView().findViewById<ScrollView>(R.id.receiptScrollView).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.receiptProgressBar).visibility = View.GONE
            requireView().findViewById<View>(R.id.utilitiesReceiptErrorView).visibility =
                View.VISIBLE

            requireView().findViewById<View>(R.id.utilitiesReceiptErrorView)
                .findViewById<TextView>(R.id.errorMessage).text = errorMessage
        }

        /**
         * Shows the spinner over hidden content but leaves the error view's visibility unchanged.
         */
        fun showLoading() {
            requireView().findViewById<ProgressBar>(R.id.receiptProgressBar).visibility =
                View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.receiptScrollView).visibility = View.GONE
        }


        /**
         * Forwards the request code and grant results to onPermissionResult after the default
         * handling.
         */
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            onPermissionResult(requestCode, grantResults)
        }

        fun shareReceipt() {
            if (lacksStoragePermission()) {
                shareOrOpenSettings()
            } else {
                // Capture through the storage permission check
                requireStorageAccess(
                    requireView().findViewById(R.id.receiptToolbar),
                    requireView().findViewById(R.id.utilityReceiptContent),
                    requireView().findViewById(R.id.receiptRootView)
                )
            }
        }

        // True only when both storage permissions are missing
        fun lacksStoragePermission() =
            ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED

        /**
         * When the system suggests no rationale for either storage permission, the views go to
         * requireStorageAccess. Otherwise the user is sent to this app's details page in system
         * settings, built from a package URI.
         */
        fun shareOrOpenSettings() {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                requireStorageAccess(
                    requireView().findViewById(R.id.receiptToolbar),
                    requireView().findViewById(R.id.utilityReceiptContent),
                    requireView().findViewById(R.id.receiptRootView)
                )
            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The !! operator throws when the fragment is no longer attached to a context.
                val uri: Uri = Uri.fromParts("package", context!!.packageName, null)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = uri
                startActivity(intent)
            }
        }

        /**
         * Parses an ISO-like timestamp whose zone is written as an RFC 822 offset such as -0600,
         * then renders it with a long date and a short time in the default locale. A string that
         * does not match the pattern makes parse throw ParseException.
         */
        fun formatDate(date: String): String {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            val newDt = DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.SHORT, Locale.getDefault()
            ).format(format.parse(date))
            return newDt
        }

        /**
         * Hands the toolbar, content and root views, together with the context and this fragment,
         * to ShareReceipt.getScreenShot. The !! operator throws when the fragment has no context.
         */
        fun captureReceiptScreenshot(toolBarview: View, viewSettings: View, rootView: View) {
            ShareReceipt().getScreenShot(toolBarview, viewSettings, rootView, context!!, this)
        }
    }
