/*
 * Shows the detail of one parcel shipment and reacts to its status. onViewCreated reads the
 * service id and flags from the arguments, observes the activity-scoped ParcelViewModel and asks
 * it for the detail. Each UiModel then goes through renderModel, which shows progress, an error
 * view, or one of several status layouts followed by bindDetails for the shared fields.
 * currentStatus carries the last rendered status between emissions, so the first load shows a
 * full-screen spinner while later reloads show one inside the payment button. A ParcelItem read
 * from shared preferences feeds a one-time rating dialog, and comeFromPush turns errors into
 * leaving the screen.
 */
package app.parcel2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.setPadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.eldevex.oxxo_core.parcel.model.ParcelDetailResponse
import com.eldevex.oxxo_core.parcel.model.ParcelItem
import com.eldevex.oxxo_core.posting.PostDetail
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.applyMoneyFormat
import com.lannenia.mioxxo.utils.applyMonthDayYearFormatWithTimezone
import com.lannenia.mioxxo.utils.getDp
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_parcel_detail.*

import app.parcel.ParcelNavigator
import app.parcel.rating.ParcelEvaluationDialog
import app.resources.SharedPrefsHelper
import combined.providers.ParcelViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import tracking.ScreenTrackable

class ParcelDetailFragment : Fragment(), ScreenTrackable {

    /**
     * Both injected fields must be set before viewModel or any click handler is first used, since
     * reading a lateinit property before assignment throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: ParcelNavigator

    /**
     * Lazy, so the factory is read only on first use in observeViewModel, after injection. Scoping
     * to requireActivity() gives every fragment of the same activity the same ParcelViewModel
     * instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ParcelViewModel::class.java)
    }

    /**
     * Copied from the arguments in onViewCreated. showRatingDialog turns false once the dialog
     * opens, and comeFromPush only decides how showErrorState behaves.
     */
    private var showRatingDialog: Boolean = false
    private var comeFromPush : Boolean = false
    /**
     * Decoded from the PARCEL_ITEM_FINISHED preference; it stays null when that entry is missing
     * or empty, which keeps the rating dialog from opening.
     */
    private var parcelItem: ParcelItem? = null

    companion object {
        /**
         * The three keys written here are the ones onViewCreated reads back, so renaming one means
         * changing both sides. The fragment is built empty and gets all of its input through this
         * bundle.
         */
        @JvmStatic
        fun newInstance(idService: String, showRatingDialog: Boolean, comeFromPush : Boolean) = ParcelDetailFragment()
            .apply {
                arguments = Bundle().apply {
                    putString("ID_SERVICE", idService)
                    putBoolean("SHOW_RATING_DIALOG", showRatingDialog)
                    putBoolean("COME_FROM_PUSH", comeFromPush)
                }
            }
    }

    /**
     * idService is kept so the retry and payment check buttons can refetch the same service.
     * currentStatus starts empty, which renderModel treats as no detail rendered yet.
     */
    private var idService : String = ""
    private var currentStatus : String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parcel_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored item is loaded before any fetch, so it is ready when the first successful
        // detail reaches showRatingDialog.
        val sharedPrefItem = SharedPrefsHelper
            .getSharedPreferences(requireContext())
            .getString("PARCEL_ITEM_FINISHED", null)
        if (!sharedPrefItem.isNullOrEmpty()) {
            parcelItem = Gson().fromJson(sharedPrefItem, ParcelItem::class.java)
        }
        observeViewModel()
        // A missing argument yields an empty id, which is still sent to fetchDetail and reused by
        // every later retry.
        idService = arguments?.getString("ID_SERVICE").orEmpty()
        viewModel.fetchDetail(idService)
        parcelDetailNavigationIcon.setOnClickListener { onBackClick(it) }
        // Both flags fall back to false when the key is absent, because getBoolean returns false
        // for a missing key.
        showRatingDialog = arguments?.getBoolean("SHOW_RATING_DIALOG") ?: false
        comeFromPush = arguments?.getBoolean("COME_FROM_PUSH") ?: false
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties the subscription to this view, so it ends when
        // the view is destroyed and starts again with a new one.
        viewModel.observeDetail().observe(viewLifecycleOwner) {
            renderModel(it)
        }
    }

    private fun renderModel(model: UiModel<ApiError, ParcelDetailResponse>?) {
        // A null emission is ignored and leaves the screen as it was.
        if (model == null) return

        // The progress, success and error checks below are independent ifs rather than exclusive
        // branches, so one model can trigger several of them.
        if (model.showProgress) {
            parcelDetailScrollView.gone()
            parcelDetailErrorView.gone()
            // With no status yet, the whole screen gets the spinner. Once a status exists, the
            // reload shows as a spinner inside the emptied payment button instead. The content is
            // hidden in both cases.
            if (currentStatus.isEmpty()) { // first load, no status yet
                pbParcelDetailScreen.visible() //progress view
                viewCheckPaymentStatusButton.gone() //button
            } else {
                pbParcelDetailScreen.gone()
                checkPaymentStatusButton.text = ""
                pbCheckPaymentStatusButton.visible() //progress
                viewCheckPaymentStatusButton.visible() //button
            }
        }
        // The success detail is read through consume(); when that yields null, nothing in this
        // block runs.
        model.showSuccess?.consume()?.let {
            // An unchanged status after a reload counts as an unverified payment. For example,
            // PENDING_PAYMENT both before and after a tap on the payment button shows the
            // snackbar. The first load never shows it, because currentStatus is still empty.
            if (currentStatus.isNotEmpty() && currentStatus == it.status) {
                showSnackbar(getString(R.string.unverifiedPayment_snackbar))
            }
            pbParcelDetailScreen.gone()
            parcelDetailErrorView.gone()
            pbCheckPaymentStatusButton.gone()
            checkPaymentStatusButton.text = getString(R.string.verifyPaymentStatus_button)
            // Set before the when so the next emission compares against this status. A null status
            // becomes empty, which falls to the else branch and makes the next progress look like
            // a first load.
            currentStatus = it.status.orEmpty()
            parcelDetailScrollView.visible()

            // The three locker and transit statuses share one layout, and four cancel-like
            // statuses, BLOCKED included, share the cancelled one. Any other value shows the error
            // view.
            when (currentStatus) {
                "PENDING_PAYMENT" -> {
                    showPendingPaymentState(it)
                }
                "SCHEDULED" -> {
                    showScheduledState(it)
                }
                "IN_ORIGIN_LOCKER" -> {
                    showInTransitState()
                }
                "IN_TRANSIT" -> {
                    showInTransitState()
                }
                "IN_DESTINATION_LOCKER" -> {
                    showInTransitState()
                }
                "FINISH" -> {
                    showFinishedState(it)
                }
                "CANCELED_UNUSED" -> {
                    showCancelledState(it)
                }
                "CANCELED_BY_PAYMENT" -> {
                    showCancelledState(it)
                }
                "CANCELLED" -> {
                    showCancelledState(it)
                }
                "EXPIRED" -> {
                    showExpiredState(it)
                }
                "BLOCKED" -> {
                    showCancelledState(it)
                }
                else -> {
                    showErrorState()
                }
            }

            // bindDetails runs after every branch, the unknown-status error branch included, so
            // the shared fields and the rating check follow any successful response.
            bindDetails(it)
        }

        // Either error kind shows the same error view while its event is not marked consumed.
        model.showServerError?.let {
            if (!it.consumed) {
                showErrorState()
            }
        }
        model.showClientError?.let {
            if (!it.consumed) {
                showErrorState()
            }
        }
    }

    private fun onBackClick(view: View?) {
        requireActivity().onBackPressed()
    }

    private fun onGetInvoiceClick(view: View?) {
        navigator.showInvoiceBottomSheet()
    }

    private fun onCheckPaymentStatusClick(view: View?) {
        viewModel.fetchDetail(idService)
    }

    /**
     * Support phone, days and hours from the response are passed as strings, with nulls turned
     * into empty strings.
     */
    private fun onTroubleshootingClick(detailResponse: ParcelDetailResponse, view: View?) {
        navigator.showHelpBottomSheet(
            detailResponse.support.telephone.orEmpty(),
            detailResponse.support.start_day.orEmpty(),
            detailResponse.support.end_day.orEmpty(),
            detailResponse.support.start_time.orEmpty(),
            detailResponse.support.end_time.orEmpty())
    }

    private fun onErrorRetryClick(view: View?) {
        viewModel.fetchDetail(idService)
    }

    /**
     * Runs from every successful bind. It shows the dialog once, only when the SHOW_RATING_DIALOG
     * argument was true and a stored item was found.
     */
    private fun showRatingDialog(){
        // The stored item's id_service must be non-null, since it is unwrapped with !! when
        // building the PostDetail.
        if (showRatingDialog && parcelItem != null){
            val post = PostDetail(
                parcelItem!!.order_number,
                parcelItem!!.order_date,
                parcelItem!!.status,
                parcelItem!!.id_service!!,
                parcelItem!!.rated,
                parcelItem!!.rating,
                parcelItem!!.omitted,
                parcelItem!!.comments
            )
            // the sixth argument keeps its default value
            val dialogEvaluation = ParcelEvaluationDialog.Factory.newInstance(txtVwParcelTotal,"YO TITULO", "YO MENSAJE","SI","NO", order = post)
            dialogEvaluation.show(childFragmentManager, "DIALOGOEVALUACIONVVP")
            showRatingDialog = false
            // Writing false back into the arguments matters because the bundle survives fragment
            // recreation. Otherwise onViewCreated would read true again and reopen the dialog.
            arguments?.putBoolean("SHOW_RATING_DIALOG", false)
        }
    }

    /**
     * The cancelled and expired layouts differ only in the title string. Both show ticket data
     * without the invoice button and paint the date and order labels red.
     */
    private fun showCancelledState(detailResponse: ParcelDetailResponse) {
        viewCheckPaymentStatusButton.gone()
        txtVwTitleCancelParcel.visible()
        cardViewParcelPaymentSteps.gone()
        txtVwTicketDataHeader.visible()
        cardViewTicketData.visible()
        txtVwBtnGetInvoice.gone()
        txtVwTitleCancelParcel.text = getText(R.string.parcelShippingCancelled)
        parcelDetailContent.setPadding(0, 0, 0, getDp(16))
        txtVwTicketNumber.text = detailResponse.order_number
        parcelDetailDateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
        parcelDetailOrderNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
    }

    /**
     * Finished is the only state that shows the invoice button. setOnClickListener replaces any
     * earlier listener, so repeated renders do not stack handlers.
     */
    private fun showFinishedState(detailResponse: ParcelDetailResponse) {
        viewCheckPaymentStatusButton.gone()
        txtVwTitleCancelParcel.gone()
        cardViewParcelPaymentSteps.gone()
        txtVwTicketDataHeader.visible()
        cardViewTicketData.visible()
        txtVwBtnGetInvoice.visible()
        parcelDetailContent.setPadding(0, 0, 0, getDp(16))
        txtVwTicketNumber.text = detailResponse.order_number
        parcelDetailDateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
        parcelDetailOrderNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))

        txtVwBtnGetInvoice.setOnClickListener { onGetInvoiceClick(it) }
    }

    private fun showExpiredState(detailResponse: ParcelDetailResponse) {
        viewCheckPaymentStatusButton.gone()
        txtVwTitleCancelParcel.visible()
        cardViewParcelPaymentSteps.gone()
        txtVwTicketDataHeader.visible()
        cardViewTicketData.visible()
        txtVwBtnGetInvoice.gone()
        txtVwTitleCancelParcel.text = getText(R.string.parcelShippingExpired)
        parcelDetailContent.setPadding(0, 0, 0, getDp(16))
        txtVwTicketNumber.text = detailResponse.order_number
        parcelDetailDateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
        parcelDetailOrderNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
    }

    /**
     * Transit hides every optional section and leaves only the common details filled by
     * bindDetails.
     */
    private fun showInTransitState() {
        viewCheckPaymentStatusButton.gone()
        txtVwTitleCancelParcel.gone()
        cardViewParcelPaymentSteps.gone()
        txtVwTicketDataHeader.gone()
        cardViewTicketData.gone()
        txtVwBtnGetInvoice.gone()
        parcelDetailContent.setPadding(0, 0, 0, getDp(16))
        parcelDetailDateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
        parcelDetailOrderNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
    }

    private fun showPendingPaymentState(detailResponse: ParcelDetailResponse) {
        viewCheckPaymentStatusButton.visible()
        txtVwTitleCancelParcel.gone()
        cardViewParcelPaymentSteps.visible()
        parcelAmountToPayContainer.visible()
        viewBarcodeContainer.visible()
        viewQRCodeContainer.gone()
        viewShipmentRules.visible()
        txtVwTicketDataHeader.gone()
        cardViewTicketData.gone()
        txtVwBtnGetInvoice.gone()
        // The bottom padding is 90 dp here against 16 dp in every other state. This is the only
        // state where the payment status button stays visible.
        parcelDetailContent.setPadding(0, 0, 0, getDp(90))
        parcelDetailDateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
        parcelDetailOrderNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
        txtVwParcelAmountDue.text = applyMoneyFormat(detailResponse.details.total)
        // The same barcode placeholder is used while loading and on failure, so a missing or
        // broken barcode_url still shows an image.
        val options = RequestOptions()
        options.placeholder(requireContext().getDrawable(R.drawable.placeholder_parcel_barcode))
        options.error(requireContext().getDrawable(R.drawable.placeholder_parcel_barcode))
        Glide.with(requireContext())
            .load(detailResponse.barcode_url).apply(options).into(imgVwBCParcelItem)
        // Rule descriptions are rendered from HTML in compact mode. Only positions 1 to 3 are
        // written; other positions are ignored, and a position absent from the list keeps whatever
        // text its view had before.
        for (shipmentRuleItem in detailResponse.shipmentRules) {
            when (shipmentRuleItem.position) {
                1 -> txtVwParcelRules1.text = HtmlCompat.fromHtml(shipmentRuleItem.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
                2 -> txtVwParcelRules2.text = HtmlCompat.fromHtml(shipmentRuleItem.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
                3 -> txtVwParcelRules3.text = HtmlCompat.fromHtml(shipmentRuleItem.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }
        txtVwParcelNotes.text = detailResponse.notes
        // A tap reruns fetchDetail with the same id. Because currentStatus is set by now, this
        // goes through renderModel's reload path and can end in the unverified-payment snackbar.
        checkPaymentStatusButton.setOnClickListener { onCheckPaymentStatusClick(it) }
    }

    /**
     * Scheduled swaps the amount and barcode for a QR image plus the tracking number, and keeps
     * the payment button hidden.
     */
    private fun showScheduledState(detailResponse: ParcelDetailResponse) {
        viewCheckPaymentStatusButton.gone()
        txtVwTitleCancelParcel.gone()
        cardViewParcelPaymentSteps.visible()
        parcelAmountToPayContainer.gone()
        viewBarcodeContainer.gone()
        viewQRCodeContainer.visible()
        viewShipmentRules.visible()
        txtVwTicketDataHeader.gone()
        cardViewTicketData.gone()
        txtVwBtnGetInvoice.gone()
        parcelDetailContent.setPadding(0, 0, 0, getDp(16))
        parcelDetailDateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
        parcelDetailOrderNumberLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
        val options = RequestOptions()
        options.placeholder(requireContext().getDrawable(R.drawable.placeholder_parcel_qr))
        options.error(requireContext().getDrawable(R.drawable.placeholder_parcel_qr))
        Glide.with(requireContext())
            .load(detailResponse.qr_url).apply(options).into(imgVwQRParcelItem)
        txtVwParcelBarcodeValue.text = detailResponse.tracking_number
        // Same rule filling as the pending state: positions 1 to 3 only, and absent positions keep
        // their previous text.
        for (shipmentRuleItem in detailResponse.shipmentRules) {
            when (shipmentRuleItem.position) {
                1 -> txtVwParcelRules1.text = HtmlCompat.fromHtml(shipmentRuleItem.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
                2 -> txtVwParcelRules2.text = HtmlCompat.fromHtml(shipmentRuleItem.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
                3 -> txtVwParcelRules3.text = HtmlCompat.fromHtml(shipmentRuleItem.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }
        txtVwParcelNotes.text = detailResponse.notes
    }

    private fun bindDetails(detailResponse: ParcelDetailResponse) {
        // The order number label combines a string resource with the raw order_number, separated
        // by a space.
        parcelDetailDateLabel.text = detailResponse.order_date.applyMonthDayYearFormatWithTimezone()
        parcelDetailOrderNumberLabel.text = "${getString(R.string.parcelShippingID)} ${detailResponse.order_number}"
        txtVwParcelDetailOrigin.text = detailResponse.origin_locker_name
        txtVwParcelDetailDestination.text = detailResponse.destination_locker_name
        txtVwParcelDetailReceiver.text = detailResponse.destination_consumer_name
        txtVwLockerSizeLabel.text = detailResponse.details.compartment_size
        txtVwParcelDescription.text = detailResponse.details.package_contents
        // The fragile icon and label are always set together, shown or hidden on each bind, so no
        // earlier state leaks through.
        if (detailResponse.details.is_fragile) {
            iv_fragile_parcel.visible()
            txtVwParcelFragileLabel.visible()
        } else {
            iv_fragile_parcel.gone()
            txtVwParcelFragileLabel.gone()
        }
        txtVwLockerPrice.text = applyMoneyFormat(detailResponse.details.cost_locker)
        txtVwParcelTravelDistance.text = "${getString(R.string.routeDistance_label)} ${detailResponse.details.distance}"
        txtVwDistancePrice.text = applyMoneyFormat(detailResponse.details.cost_distance)
        // The protection cost is a percentage of the declared value, so the value is recovered as
        // 100 × cost / rate. For example, a cost of 30 at a rate of 2 gives 1500, shown after "2%"
        // in money format.
        val totalDeclaredValue = 100 * detailResponse.details.cost_protection / detailResponse.configs.protection_rate
        txtVwParcelProtectionFeeDesc.text =
            "${detailResponse.configs.protection_rate}% ${getString(R.string.declaredValuePercentage_label)}" +
                "(${applyMoneyFormat(totalDeclaredValue)})"
        txtVwParcelProtectionFee.text = applyMoneyFormat(detailResponse.details.cost_protection)
        txtVwParcelSubtotal.text = applyMoneyFormat(detailResponse.details.subtotal)
        txtVwParcelTotal.text = applyMoneyFormat(detailResponse.details.total)
        // The lambda captures this response, so the help sheet uses the support data of the latest
        // bind.
        btnParcelTroubleshooting.setOnClickListener { onTroubleshootingClick(detailResponse, it) }
        // Called last, so the dialog opens only after all the detail views are filled.
        showRatingDialog()
    }

    private fun showErrorState() {
        // When the screen was opened from a push, any error or unknown status leaves the screen
        // instead of showing the retry view.
        if(comeFromPush){
            requireActivity().onBackPressed()
        }
        else{
            pbParcelDetailScreen.gone()
            parcelDetailScrollView.gone()
            parcelDetailErrorView.visible()
            // The retry handler reuses idService, and its progress goes through the first-load or
            // reload path depending on currentStatus.
            errorRetryButton.setOnClickListener { onErrorRetryClick(it) }
        }
    }

    private fun showSnackbar(title : String) {
        Snackbar.make(parcelDetailScrollView, title, Snackbar.LENGTH_LONG).apply {
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
            // setPadding(8) from core-ktx applies 8 pixels, not dp, on all four sides of the
            // snackbar view.
            view.setPadding(8)
            show()
        }
    }
}
