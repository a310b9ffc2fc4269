/*
 * Drives the amount-selection step of a service payment, using the payment passed in through the
 * fragment arguments. From that payment the screen decides which cards, labels, expiry text and
 * error banner appear, and it asks the view model for a fee on the queried total. The user either
 * takes the full total by clicking the total card, or enters a custom amount in a dialog that
 * reports back through onAmountConfirmed. selectedAmountMode records which choice was made, and
 * onNextClicked turns it into servicePayment.amount before navigating on. Fees from the observed
 * UI state, or a fee built locally when none arrives, are stored on servicePayment.oxxoFee and
 * displayed.
 */
package app.checkout5

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.eldevex.oxxo_core.payments.model.OxxoFee
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.applyDateFormat
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getStringVariable
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.visible
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.carrier.OxxoFeeViewModel
import app.navigation.ServicesNavigator
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Implements CustomAmountDialog.AmountListener so that it can pass itself to the custom amount
 * dialog and receive the confirmed amount in onAmountConfirmed.
 */
class BatchAmountFragment : Fragment(), ScreenTrackable, CustomAmountDialog.AmountListener {

    companion object {
        /**
         * Stores the payment under "SERVICE_PAYMENT", the key onViewCreated reads back with !!. A
         * fragment created without this factory therefore throws as soon as its view is created.
         */
        fun newInstance(servicePayment: ServicePayment) = BatchAmountFragment().apply {
            val args = Bundle()
            args.putParcelable("SERVICE_PAYMENT", servicePayment)
            arguments = args
        }
    }

    private lateinit var servicePayment: ServicePayment
    private val totalAmountMode = 1
    private val customAmountMode = 2

    /**
     * 0 means no amount chosen yet. onNextClicked treats every mode except customAmountMode as the
     * full total, and does nothing while that total is above the processable maximum.
     */
    private var selectedAmountMode = 0

    private lateinit var viewModel: OxxoFeeViewModel

    /**
     * These fields are lateinit, so they must be injected before onViewCreated first touches the
     * view model or the navigator.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var servicesNavigator: ServicesNavigator
    @Inject
    lateinit var oxxolytics: EventTracker

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batch_amount_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        servicePayment = arguments?.getParcelable("SERVICE_PAYMENT")!!

        // The hosting activity must be an AppCompatActivity, otherwise this cast throws.
        val activity: AppCompatActivity = this.activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.batchAmountSelectionToolbar).apply {
            setNavigationIcon(
                ContextCompat.getDrawable(
                    activity, R.drawable.ic_close_icon))
            title = servicePayment.providerName
            // The close icon finishes the whole host activity, not just this fragment.
            setNavigationOnClickListener { closeActivity(activity, it) }
        }

        // The view model is scoped to this fragment and must exist before observeViewModel and
        // refreshViews, both of which use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(
            OxxoFeeViewModel::class.java)

        Glide
            .with(this)
            .load(servicePayment.providerImage)
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(ViewIds.ivUtilityLogoBatch))

        // The order matters. refreshViews can call performClick on the total card, so the click
        // listeners must already be attached and the UI state already observed.
        observeViewModel()
        setClickListeners()
        refreshViews()
    }

    /**
     * Selects the custom mode and shows its check mark, but it does not change the Next button's
     * enabled state.
     */
    override fun onAmountConfirmed(amount: String, oxxoFee: OxxoFee?) {
        (activity as AppCompatActivity).hideKeyboard()
        requireView().findViewById<TextView>(ViewIds.tvCustomAmount).text = amount
        requireView().findViewById<ImageView>(ViewIds.ivBatchCustomAmountelected).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.ivBatchTotalAmountelected).visibility =
            View.INVISIBLE
        selectedAmountMode = customAmountMode
        // amount without separators, in cents
        val plainAmount = amount.replace(".", "").replace(",", "")
        // When the dialog supplies no fee, one is built from the service fee, the plain amount and
        // their sum, so the fee rows always have values.
        val fee: OxxoFee = oxxoFee ?: OxxoFee(servicePayment.serviceFee,
            plainAmount.toLong(),
            servicePayment.serviceFee + plainAmount.toLong())

        servicePayment.oxxoFee = fee
        showFeeContainer()
        displayFeeAmounts(fee)
    }

    private val onTotalAmountClicked: (View) -> Unit = clicked@{
        // Totals above the processable maximum can't be chosen; the click leaves the mode and the
        // check marks untouched.
        if (servicePayment.providerInfo.total > servicePayment.providerInfo.amount_max_processable) {
            return@clicked
        }
        selectedAmountMode = totalAmountMode
        requireView().findViewById<ImageView>(ViewIds.ivBatchTotalAmountelected).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.ivBatchCustomAmountelected).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).isEnabled = true
        // The fee result arrives asynchronously through handleUiState and then showFeeDetails.
        // Until then the fee container shows whatever amounts it last held.
        viewModel.fetchFee(servicePayment.providerId, servicePayment.providerInfo.total.toString())
        showFeeContainer()
    }

    private val onNextClicked: (View) -> Unit = next@{
        // The custom branch trusts the entered text and ignores the maximum here; bounds are
        // passed to the dialog in onEnterAmount instead. For example, "1,234.50" becomes 1234.5,
        // then 123450.0, and rounds to 123450.
        if (selectedAmountMode == customAmountMode) {
            // entered amount is in pesos, the payment amount in cents
            servicePayment.amount = Math.round(requireView().findViewById<TextView>(ViewIds.tvCustomAmount).text.toString()
                .replace(",", "").toDouble() * 100).toInt()
        } else if (servicePayment.providerInfo.total > servicePayment.providerInfo.amount_max_processable) {
            return@next
        } else {
            servicePayment.amount = servicePayment.providerInfo.total
        }
        servicesNavigator.showPaymentMethodSelection(servicePayment)
    }

    /**
     * Passes the processable range and the currently shown text as the dialog's starting value,
     * with this fragment as the listener.
     */
    private val onEnterAmount: (View) -> Unit = {
        servicesNavigator.showCustomAmountDialog(servicePayment.providerId,
            servicePayment.providerInfo.amount_min_processable,
            servicePayment.providerInfo.amount_max_processable,
            requireView().findViewById<TextView>(ViewIds.tvCustomAmount).text.toString(),
            this)
    }

    /**
     * A null date counts as not expired. A date is expired only once the current time is strictly
     * past its instant.
     */
    private fun Date?.isExpired(): Boolean = this != null && System.currentTimeMillis() > time

    /**
     * Called with the fetched fee on success and with null after either error type, so a fee row
     * is shown in every case.
     */
    private fun showFeeDetails(fee: OxxoFee?) {
        var total = servicePayment.providerInfo.total.toLong()
        // The fallback uses the queried total as the amount. For example, a total of 50000 with a
        // serviceFee of 1200 gives 50000, 1200 and a summed 51200.
        val oxxoFee: OxxoFee = fee ?: OxxoFee(servicePayment.serviceFee,
            total,
            total + servicePayment.serviceFee)

        servicePayment.oxxoFee = oxxoFee
        displayFeeAmounts(oxxoFee)
        requireView().findViewById<LinearLayout>(ViewIds.viewProgressBarTotalamount).visibility = View.GONE
        // The container is revealed only when it is GONE. If it is INVISIBLE it stays hidden.
        if (requireView().findViewById<View>(ViewIds.batchOxxoFeeContainer).visibility == View.GONE) {
            requireView().findViewById<View>(ViewIds.batchOxxoFeeContainer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvBatchLabelBalanceDetails).visibility =
                View.VISIBLE
        }
    }

    private fun refreshViews() {
        val queryInfo = servicePayment.providerInfo
        // A total of 0 requests no fee. Any nonzero total, including a negative one, does.
        if (queryInfo.total != 0) {
            viewModel.fetchFee(servicePayment.providerId, queryInfo.total.toString())
        }
        var partialPayment = queryInfo.partial_payment

        // common code both for batch and non-batch
        requireView().findViewById<TextView>(ViewIds.tvReferenceNumberBatch).text = servicePayment.code

        // The total card is visible only for a positive total, and the enter-amount card only when
        // partial payment is allowed.
        requireView().findViewById<CardView>(ViewIds.cvBatchTotalAmount).visibility = if (queryInfo.total > 0) View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(ViewIds.cvBatchEnterAmount).visibility = if (partialPayment) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(ViewIds.tvLabelBatchAmountToPay).text = getString(if (partialPayment) R.string.choosePaymentScreen_chooseAmount_Subtitle else R.string.choosePaymentScreen_Amount_Subtitle)

        requireView().findViewById<TextView>(ViewIds.tvBatchTotalAmount).applyDecimalFormat(queryInfo.total)
        // The Next area is hidden only for a non-batch payment whose total is zero or negative.
        // Batch payments keep it visible and control the button itself below.
        requireView().findViewById<ConstraintLayout>(ViewIds.clBatchAmountSelectionNextButton).visibility =
            if (!isBatchPayment() && queryInfo.total <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Both expiry labels get the same formatted text. Their color resource switches on
        // isExpired.
        if (servicePayment.expiration != null) {

            val defaultExpirationLabel = formatExpiration(servicePayment.expiration)
            requireView().findViewById<TextView>(ViewIds.tvBatchExpireDate).visibility = View.VISIBLE

            requireView().findViewById<TextView>(ViewIds.tvBatchExpireDate).text = String.format(
                getString(R.string.choosePaymentScreen_expiry_label), defaultExpirationLabel)
            requireView().findViewById<TextView>(ViewIds.amountSelectionTextPaymentDueDate)
                .text = String.format(
                getString(R.string.choosePaymentScreen_expiry_label), defaultExpirationLabel)
            if (servicePayment.expiration.isExpired()) {
                requireView().findViewById<TextView>(ViewIds.tvBatchExpireDate)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
                requireView().findViewById<TextView>(ViewIds.amountSelectionTextPaymentDueDate)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
            } else {
                requireView().findViewById<TextView>(ViewIds.tvBatchExpireDate)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.soft_pink))
                requireView().findViewById<TextView>(ViewIds.amountSelectionTextPaymentDueDate)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.soft_pink))
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.tvBatchExpireDate).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.amountSelectionTextPaymentDueDate).visibility = View.GONE
        }

        // For any other reference type the title keeps the text it has in the layout.
        when (servicePayment.referenceNumberType) {
            "folio" -> requireView().findViewById<TextView>(ViewIds.tvLabelReferenceTitleBatch)
                .setText(getString(R.string.choosePaymentScreen_batch_folioNumber_label))
            "referencia" -> requireView().findViewById<TextView>(ViewIds.tvLabelReferenceTitleBatch)
                .setText(
                    getString(R.string.choosePaymentScreen_batch_referenceNumber_label))
            "contrato" -> requireView().findViewById<TextView>(ViewIds.tvLabelReferenceTitleBatch)
                .setText(
                    getString(R.string.choosePaymentScreen_batch_contractNumber_label))
        }

        if (isBatchPayment()) {
            // A negative total matches none of these branches unless it also exceeds
            // amount_max_processable.
            when {
                // With nothing owed, the Next button and the amount subtitle stay only when a
                // partial amount can still be entered.
                queryInfo.total == 0 -> {
                    requireView().findViewById<View>(ViewIds.laBatchPositiveBalance).visibility =
                        View.VISIBLE
                    requireView().findViewById<CardView>(ViewIds.cvBatchTotalAmount).visibility = View.GONE
                    if (partialPayment) {
                        requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.tvLabelBatchAmountToPay).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(ViewIds.tvLabelBatchAmountToPay).visibility =
                            View.GONE
                    }
                }
                queryInfo.total > 0 && queryInfo.total <= queryInfo.amount_max_processable -> {
                    selectedAmountMode = totalAmountMode
                    // performClick runs onTotalAmountClicked synchronously. That click requests
                    // the fee again, shows the fee container and enables Next, so the screen opens
                    // with the total preselected.
                    requireView().findViewById<CardView>(ViewIds.cvBatchTotalAmount).performClick()
                }
                queryInfo.total > queryInfo.amount_max_processable -> {
                    requireView().findViewById<ConstraintLayout>(ViewIds.exceedMaxAmountErrorView)
                        .visible()

                    // The banner appears only when this string variable is non-null and non-empty.
                    // The image is then loaded by reading the same key a second time.
                    val banner = context?.getStringVariable("ServicesContent.midTrxBanner")

                    banner?.let {
                        if (it.isEmpty()) {
                            return@let
                        }
                        val bannerUrl = context?.getStringVariable("ServicesContent.midTrxBannerURL")
                        requireView().findViewById<ImageView>(ViewIds.batchButtonGoToSpin)
                            .visible()

                        Glide.with(this).load(context?.getStringVariable("ServicesContent.midTrxBanner"))

                            .into(requireView().findViewById<ImageView>(ViewIds.batchButtonGoToSpin))

                        // Without a non-empty URL the banner is shown but has no click listener.
                        bannerUrl?.let { url ->
                            if (url.isEmpty()) {
                                return@let
                            }
                            requireView().findViewById<ImageView>(ViewIds.batchButtonGoToSpin)
                                .setOnClickListener {
                                    openBannerUrl(url, it)
                                }
                        }
                    }

                    // With partial payment the user can still pick a custom amount, so Next stays
                    // enabled. onNextClicked still refuses the over-limit total path when no
                    // custom amount was chosen.
                    if (partialPayment) {
                        requireView().findViewById<TextView>(ViewIds.txtVwWarning).text =
                            getString(R.string.amountService_error_partial)
                        requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).isEnabled =
                            true
                    } else {
                        requireView().findViewById<TextView>(ViewIds.txtVwWarning).text =
                            getString(R.string.amountService_error_totalAmount)
                        requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).isEnabled =
                            false
                    }
                }
            }
        } else {
            // Non-batch payments never show the Next button. The contact-providers section appears
            // only when partial payment is not allowed.
            if (queryInfo.total == 0) {
                requireView().findViewById<View>(ViewIds.laBatchPositiveBalance).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).visibility =
                View.GONE
            requireView().findViewById<View>(ViewIds.loBatchContactProviders).visibility = if (partialPayment) View.GONE else View.VISIBLE
        }
    }

    private fun openBannerUrl(bannerUrl: String, view: View) {
        // The analytics event is sent to both providers before the URL is opened, so it is
        // recorded even if no activity can handle the intent.
        oxxolytics
            .setEvent(ServicesEvents.checkoutReviewPaymentService)
            .sendToProviders(fireBase = true,
                dataLayer = true)

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl))
        requireActivity().openAnyUrlControlledException(intent)
    }

    /**
     * Requires a non-null date because of the !!. The only caller invokes it inside its expiration
     * null check.
     */
    private fun formatExpiration(expirationDate: Date?): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatter.format(expirationDate!!).applyDateFormat()
    }

    /**
     * The providerInfo.is_payment flag alone decides whether refreshViews takes the batch branch
     * or the non-batch branch.
     */
    private fun isBatchPayment(): Boolean {
        return servicePayment.providerInfo.is_payment
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates arrive only while the view exists, which keeps
        // the requireView calls in handleUiState valid.
        viewModel.getUiState().observe(viewLifecycleOwner, { uiState ->
            handleUiState(uiState)
        })
    }

    private fun handleUiState(uiModel: OxxoFeeViewModel.OxxoFeeScreenUiModel?) {
        if (uiModel == null) {
            return
        }

        // This only ever shows the progress bar. Hiding it happens in showFeeDetails, after a
        // success or an error.
        if (uiModel.showProgress) {
            requireView().findViewById<LinearLayout>(ViewIds.viewProgressBarTotalamount).visibility = View.VISIBLE
        }

        // Each event is consumed once, so an observer that receives the same UI state again does
        // not redisplay an old result. The fee is shown only when consume yields a value.
        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            uiModel.showSuccess.consume()?.let { success ->
                showFeeDetails(success.oxxoFee)
            }
        }

        // Server and client errors are handled the same way: each falls back to the locally built
        // fee.
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            uiModel.showServerError.consume()
            showFeeDetails(null)
        }

        if (uiModel.showClientError != null && !uiModel.showClientError.consumed) {
            uiModel.showClientError.consume()
            showFeeDetails(null)
        }
    }

    private fun displayFeeAmounts(oxxoFee: OxxoFee) {
        // Amounts are in cents and divided by 100.0. For example, a subtotal of 123450 and a
        // commission of 1200 show "$1,234.50", "$12.00" and "$1,246.50", with separators following
        // the default locale.
        requireView().findViewById<TextView>(ViewIds.oxxoFeeSubtotalLabel).text = DecimalFormat("$#,##0.00").format(oxxoFee.subtotal/100.0)
        requireView().findViewById<TextView>(ViewIds.oxxoFeeLabel).text = DecimalFormat("$#,##0.00").format(oxxoFee.commission/100.0)
        // The total shown is recomputed from subtotal plus commission, not read from the fee
        // object.
        requireView().findViewById<TextView>(ViewIds.oxxoFeeTotalLabel).text = DecimalFormat("$#,##0.00").format((oxxoFee.subtotal + oxxoFee.commission)/100.0)
    }

    private fun closeActivity(activity: AppCompatActivity, view: View) {
        // The keyboard is hidden before the activity finishes.
        activity.hideKeyboard()
        activity.finish()
    }

    private fun setClickListeners() {
        // These listeners must be attached before refreshViews, because performClick on the total
        // card relies on onTotalAmountClicked.
        requireView().findViewById<CardView>(ViewIds.cvBatchEnterAmount).setOnClickListener(onEnterAmount)
        requireView().findViewById<CardView>(ViewIds.cvBatchTotalAmount).setOnClickListener(onTotalAmountClicked)
        requireView().findViewById<TextView>(ViewIds.batchAmountSelectionNextButton).setOnClickListener(onNextClicked)
    }

    /**
     * Unlike showFeeDetails, this shows both views unconditionally and leaves the progress bar
     * alone.
     */
    private fun showFeeContainer() {
        requireView().findViewById<TextView>(ViewIds.tvBatchLabelBalanceDetails).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.batchOxxoFeeContainer).visibility = View.VISIBLE
    }
}
