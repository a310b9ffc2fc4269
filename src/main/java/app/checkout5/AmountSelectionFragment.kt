/*
 * Shows how much is owed on a service account and lets the user pay the full balance or a custom
 * amount, then hands the updated ServicePayment to payment method selection. onViewCreated reads
 * the payment from the arguments, wires the click listeners, starts observing the fee view model
 * and calls bindProviderInfo. bindProviderInfo may preselect the total by clicking its card in
 * code, which requests a fee; the result comes back through observeViewModel to applyFee. Custom
 * amounts arrive through onAmountConfirmed from the dialog instead. Both paths write
 * servicePayment.oxxoFee and set amountMode, and amountMode decides what the Next button stores in
 * servicePayment.amount.
 */
package app.checkout5

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.carrier.OxxoFeeViewModel
import app.navigation.ServicesNavigator
import app.payment.amount.BalanceDetailsAdapter
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.payments.model.Detail
import com.eldevex.oxxo_core.payments.model.OxxoFee
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.applyDateFormat
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getStringVariable
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.visible
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import com.bumptech.glide.Glide

/**
 * Implements AmountListener so the fragment itself can be passed to showCustomAmountDialog as the
 * callback that receives the chosen amount.
 */
class AmountSelectionFragment : Fragment(), ScreenTrackable, CustomAmountDialog.AmountListener {

    /**
     * These must be injected before onViewCreated runs, because the lazy viewModel below reads the
     * factory the first time observeViewModel touches it.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var servicesNavigator: ServicesNavigator
    @Inject lateinit var oxxolytics: EventTracker

    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(OxxoFeeViewModel::class.java) }
    /**
     * Assigned in onViewCreated and then changed in place (oxxoFee, amount) by the handlers below;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var servicePayment: ServicePayment

//    Establecer el monto del pago
//    0: modo no seleccionado
//    1: total amount (default)
//    2: custom amount
    private  val modeTotal = 1
    private  val modeCustom = 2
    /**
     * Starts at 0. The Next handler treats every mode except custom as total, so 0 also stores
     * providerInfo.total.
     */
    private var amountMode = 0

    companion object {
        /**
         * Stores the payment under "SERVICE_PAYMENT", the key onViewCreated reads with !!. A
         * fragment created without this factory therefore crashes when its view is created.
         */
        fun newInstance(servicePayment: ServicePayment): AmountSelectionFragment {
            val fragment = AmountSelectionFragment()
            val arguments = Bundle()
            arguments.putParcelable("SERVICE_PAYMENT", servicePayment)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The observer is tied to the view lifecycle. The consumed flags keep a state that LiveData
     * delivers again to a new observer from applying the same fee twice.
     */
    private fun observeViewModel() = viewModel.getUiState().observe(viewLifecycleOwner) { state ->
        state ?: return@observe
        if (state.showProgress) {
            requireView().findViewById<LinearLayout>(R.id.viewOnlineProgressBarTotalamount).visibility = VISIBLE
        }
        // If consume() returns null, nothing is applied and the progress view stays as it is.
        state.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let { uiModel -> applyFee(uiModel.oxxoFee) }
            }
        }
        // Server and client errors are handled the same way: applyFee(null) builds the fallback
        // fee locally from the provider total.
        state.showServerError?.let { event ->
            if (!event.consumed) {
                event.consume()
                applyFee(null)
            }
        }
        state.showClientError?.let { event ->
            if (!event.consumed) {
                event.consume()
                applyFee(null)
            }
        }
    }

    /**
     * A null date never counts as expired. Otherwise the date is expired only when the current
     * time is strictly after it, so a date at midnight is expired from one millisecond past
     * midnight.
     */
    fun Date?.isExpired(): Boolean = this != null && System.currentTimeMillis() > this.time

    /**
     * A null fee (server or client error) falls back to the provider total plus the service's own
     * fee. For example, total 12345 with serviceFee 1000 gives subtotal 12345 and total 13345.
     * Unless a custom amount is selected, the result is stored on servicePayment. The progress view
     * is hidden, and Next is enabled for a custom amount or a total within the processable maximum.
     */
    private fun applyFee(fee: OxxoFee?) = with(servicePayment) {
        val finalTotal = providerInfo.total.toLong()
        val calculatedFee = fee ?: OxxoFee(
                subtotal = finalTotal,
                commission = serviceFee,
                total = finalTotal + serviceFee
        )

        // While a custom amount is selected, a late fee response for the total must not overwrite
        // the custom fee or its labels. The progress view and the Next state are still updated.
        if (amountMode != modeCustom) {
            oxxoFee = calculatedFee

            showFeeBreakdown(calculatedFee)
        }
        requireView().findViewById<LinearLayout>(R.id.viewOnlineProgressBarTotalamount).visibility = GONE
        // For example, total 500000 with amount_max_processable 300000 leaves Next disabled in
        // total mode.
        requireView().findViewById<TextView>(R.id.onlineAmountSelectionNextButton).isEnabled =
            amountMode == modeCustom || providerInfo.total <= providerInfo.amount_max_processable
    }

    /**
     * The total label is computed as subtotal plus commission, not taken from the fee's total
     * field. Values are in hundredths, so subtotal 12345 and commission 1000 show $123.45, $10.00
     * and $133.45.
     */
    private fun showFeeBreakdown(oxxoFee: OxxoFee) = with(oxxoFee) {
        requireView().findViewById<TextView>(R.id.oxxoFeeSubtotalLabel).text  = DecimalFormat("\$#,##0.00").format(subtotal / 100.0)
        requireView().findViewById<TextView>(R.id.oxxoFeeLabel).text  = DecimalFormat("\$#,##0.00").format(commission / 100.0)
        requireView().findViewById<TextView>(R.id.oxxoFeeTotalLabel).text  = DecimalFormat("\$#,##0.00").format((subtotal + commission) / 100.0)
    }

    /**
     * Shows the balance details section again, which bindProviderInfo hides when the provider
     * sends no details.
     */
    private fun showBalanceDetails() {
        requireView().findViewById<ConstraintLayout>(R.id.clBalanceDetails).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.tvLabelBalanceDetails).visibility = VISIBLE
    }

    /**
     * Called by the custom amount dialog with the amount as display text and, optionally, a fee
     * already computed for it.
     */
    override fun onAmountConfirmed(amount: String, oxxoFee: OxxoFee?) {
        hideKeyboard(activity as AppCompatActivity)

        // This label is the source the Next handler parses and the prefill passed back to the
        // dialog, so its format matters.
        requireView().findViewById<TextView>(R.id.tvOnlineCustomAmount).text = amount

        amountMode = modeCustom
        requireView().findViewById<View>(R.id.onlineOxxoFeeContainer).visibility = VISIBLE
        requireView().findViewById<ImageView>(R.id.ivCustomAmountelected).visibility = VISIBLE
        requireView().findViewById<ImageView>(R.id.ivTotalAmountelected).visibility = INVISIBLE

        // The fallback drops every dot and comma, which gives hundredths when the text has two
        // decimals: "1,234.50" becomes subtotal 123450.
        val finalOxxoFee = oxxoFee ?: servicePayment.serviceFee.let { serviceFee ->
            val finalAmount = amount.replace(".", "").replace(",", "")
            OxxoFee(
                    subtotal = finalAmount.toLong(),
                    commission = serviceFee,
                    total = finalAmount.toLong() + serviceFee
            )
        }

        servicePayment.oxxoFee = finalOxxoFee

        showBalanceDetails()
        showFeeBreakdown(finalOxxoFee)
        // Unlike the total, a custom amount is not checked against the maximum here; the min and
        // max bounds are passed to the dialog instead.
        requireView().findViewById<TextView>(R.id.onlineAmountSelectionNextButton).isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_amount_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a missing "SERVICE_PAYMENT" argument fail right away.
        servicePayment = arguments?.getParcelable<ServicePayment>("SERVICE_PAYMENT")!!

        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.apply {
            // The close icon finishes the whole host activity rather than only leaving this
            // fragment.
            requireView().findViewById<Toolbar>(R.id.onlineAmountSelectionToolbar).navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_icon)
            requireView().findViewById<Toolbar>(R.id.onlineAmountSelectionToolbar).setNavigationOnClickListener { hideKeyboard(this); finish() }
        }

        requireView().findViewById<Toolbar>(R.id.onlineAmountSelectionToolbar).title = servicePayment.providerName
        Glide.with(this).load(servicePayment.providerImage).into(requireView().findViewById<ImageView>(R.id.serviceProviderImage))

        // The dialog receives the provider, the min and max processable amounts, the current
        // custom text as prefill, and this fragment as listener.
        requireView().findViewById<CardView>(R.id.cvEnterAmount).setOnClickListener {
            servicesNavigator.showCustomAmountDialog(
                    servicePayment.providerId,
                    servicePayment.providerInfo.amount_min_processable,
                    servicePayment.providerInfo.amount_max_processable,
                    requireView().findViewById<TextView>(R.id.tvOnlineCustomAmount).text.toString(),
                    this)
        }

        // Selecting the total starts an asynchronous fee request whose result reaches applyFee.
        // bindProviderInfo also triggers this listener through performClick.
        requireView().findViewById<CardView>(R.id.cvTotalAmount).setOnClickListener {
            viewModel.fetchFee(servicePayment.providerId, servicePayment.providerInfo.total.toString())
            requireView().findViewById<ImageView>(R.id.ivTotalAmountelected).visibility = VISIBLE
            amountMode = modeTotal
            requireView().findViewById<ImageView>(R.id.ivCustomAmountelected).visibility = INVISIBLE
            // The Next button uses the same maximum rule as applyFee, set now so it is right
            // before the fee arrives.
            requireView().findViewById<TextView>(R.id.onlineAmountSelectionNextButton).isEnabled =
                servicePayment.providerInfo.total <= servicePayment.providerInfo.amount_max_processable
            hideKeyboard(appCompatActivity)
            requireView().findViewById<View>(R.id.onlineOxxoFeeContainer).visibility = VISIBLE
        }

        // A custom amount is parsed from the label with commas removed and scaled to hundredths:
        // "1,234.56" gives 123456. Math.round keeps a product such as 123455.99999 from being cut
        // down by one.
        requireView().findViewById<TextView>(R.id.onlineAmountSelectionNextButton).setOnClickListener {
            if(amountMode == modeCustom){
                servicePayment.amount =
                    Math.round(requireView().findViewById<TextView>(R.id.tvOnlineCustomAmount).text
                        .toString().replace(",", "").toDouble() * 100).toInt()
            }else {
                servicePayment.amount = servicePayment.providerInfo.total
            }
            servicesNavigator.showPaymentMethodSelection(servicePayment)
        }
        // The observer is registered before bindProviderInfo starts its fee requests.
        observeViewModel()
        bindProviderInfo()
    }

    private fun isPaymentAllowed(): Boolean {
        return servicePayment.providerInfo.is_payment
    }

    /**
     * Sets the screen from providerInfo: what is owed, whether payment and partial payment are
     * allowed, the expiration, the details and the maximum processable amount. It may end by
     * preselecting the total.
     */
    private fun bindProviderInfo() {
        val providerInfo = servicePayment.providerInfo

        requireView().findViewById<TextView>(R.id.serviceClientNameLabel).text = providerInfo.client
        requireView().findViewById<TextView>(R.id.serviceAccountNumberLabel).text = providerInfo.account
        requireView().findViewById<TextView>(R.id.tvTotalAmount).applyDecimalFormat(providerInfo.total)

        requireView().findViewById<TextView>(R.id.tvLabelAmountToPay).text = when {
            providerInfo.partial_payment -> getString(R.string.choosePaymentScreen_chooseAmount_Subtitle)
            else -> getString(R.string.choosePaymentScreen_Amount_Subtitle)
        }

        val detailAdapter = BalanceDetailsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvBalanceDetails).apply {
            layoutManager = LinearLayoutManager(this@AmountSelectionFragment.context)
            adapter = detailAdapter
        }

        // An extra row with the maximum processable amount as raw text is added only when the
        // provider sent at least one detail.
        providerInfo.details?.let { details ->
            if (details.isNotEmpty()) {
                val detailsList = details.toMutableList()
                detailsList.add(
                        Detail(
                                getString(R.string.amountService_detail_label),
                                providerInfo.amount_max_processable.toString()
                        )
                )

                detailAdapter.setDetails(detailsList.toList())
            }
        }

        // A total of 0 means nothing is owed: the total card is replaced by the all-set card and
        // no fee is requested.
        if (providerInfo.total == 0) {
            requireView().findViewById<CardView>(R.id.cvTotalAmount).visibility = GONE
            requireView().findViewById<View>(R.id.cvYoureAllSet).visibility = VISIBLE
        } else {
            viewModel.fetchFee(servicePayment.providerId, servicePayment.providerInfo.total.toString())
            requireView().findViewById<CardView>(R.id.cvTotalAmount).visibility = VISIBLE
            requireView().findViewById<View>(R.id.cvYoureAllSet).visibility = GONE
        }

        // The contact-providers view appears only when something is owed but payment is not
        // allowed here.
        requireView().findViewById<View>(R.id.loContactProviders).visibility = if (!isPaymentAllowed() && providerInfo.total != 0) VISIBLE else GONE

        // For example, with total 0, payment allowed and partial payment on, the label stays
        // visible because the custom amount card is still offered.
        if ((providerInfo.total  == 0) && (!isPaymentAllowed() || !providerInfo.partial_payment)) {
            requireView().findViewById<TextView>(R.id.tvLabelAmountToPay).visibility = GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvLabelAmountToPay).visibility = VISIBLE
        }

        requireView().findViewById<CardView>(R.id.cvEnterAmount).visibility = when {
            providerInfo.partial_payment -> VISIBLE
            else -> GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.clOnlineAmountSelectionNextButton).visibility = if (isPaymentAllowed()) VISIBLE else GONE

        // formatExpiration is called only in the branch where the date is known to be non-null, so
        // its !! holds.
        if (servicePayment.expiration == null) {
            requireView().findViewById<TextView>(R.id.tvOnlineExpirationDate).visibility = GONE
            requireView().findViewById<TextView>(R.id.amountSelectionTextPaymentDueDate).visibility = GONE
        }
        else {
            val expiration: String = this.formatExpiration(servicePayment.expiration)
            requireView().findViewById<TextView>(R.id.tvOnlineExpirationDate).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tvOnlineExpirationDate).text = String.format(getString(R.string.choosePaymentScreen_expiry_label), expiration)
            requireView().findViewById<TextView>(R.id.amountSelectionTextPaymentDueDate).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.amountSelectionTextPaymentDueDate).text = String.format(getString(R.string.choosePaymentScreen_expiry_label), expiration)
            if (servicePayment.expiration.isExpired()) {
                requireView().findViewById<TextView>(R.id.tvOnlineExpirationDate).setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
                requireView().findViewById<TextView>(R.id.amountSelectionTextPaymentDueDate).setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
            } else {
                requireView().findViewById<TextView>(R.id.tvOnlineExpirationDate).setTextColor(ContextCompat.getColor(requireContext(), R.color.soft_pink))
                requireView().findViewById<TextView>(R.id.amountSelectionTextPaymentDueDate).setTextColor(ContextCompat.getColor(requireContext(), R.color.soft_pink))
            }
        }

        if (providerInfo.details.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clBalanceDetails).visibility = GONE
            requireView().findViewById<TextView>(R.id.tvLabelBalanceDetails).visibility = INVISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clBalanceDetails).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tvLabelBalanceDetails).visibility = VISIBLE
        }

        // Above the maximum, an error view is shown, with an optional banner whose image and link
        // come from remote string variables.
        if (servicePayment.providerInfo.total > servicePayment.providerInfo.amount_max_processable) {
            val containerError: ConstraintLayout = requireView().findViewById(R.id.exceedMaxAmountErrorView)
            containerError.visible()
            val banner = context?.getStringVariable("ServicesContent.midTrxBanner")
            if (!banner.isNullOrEmpty()) {
                val url = context?.getStringVariable("ServicesContent.midTrxBannerURL")
                val buttonSpin: ImageView = requireView().findViewById(R.id.buttonGoToSpin)
                buttonSpin.visible()
                val banner = context?.getStringVariable("ServicesContent.midTrxBanner")
                Glide
                        .with(this)
                        .load(banner)
                        .into(requireView().findViewById<ImageView>(R.id.buttonGoToSpin))
                if (!url.isNullOrEmpty())
                    requireView().findViewById<ImageView>(R.id.buttonGoToSpin).setOnClickListener {
                        // A tap sends event E-17 and then opens the banner link through
                        // openAnyUrlControlledException.
                        oxxolytics.setEvent(ServicesEvents.AmountSelectionScreen.`E-17`).sendToProviders(false, true,true, false, false)

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        openAnyUrlControlledException(requireActivity(), intent)
                    }
                }
            if(servicePayment.providerInfo.partial_payment) {
                requireView().findViewById<TextView>(R.id.txtVwWarning).apply {
                    text = getString(R.string.amountService_error_partial)
                }
                // With partial payment the total is still preselected. Next stays disabled by the
                // maximum check, so the user has to choose a custom amount.
                if (isPaymentAllowed() && providerInfo.total > 0) {
                    amountMode = modeTotal
                    requireView().findViewById<CardView>(R.id.cvTotalAmount).performClick()
                }
            } else {
                requireView().findViewById<TextView>(R.id.txtVwWarning).apply {
                    text = getString(R.string.amountService_error_totalAmount)
                }
                requireView().findViewById<TextView>(R.id.onlineAmountSelectionNextButton).isEnabled = false
            }
        } else if (isPaymentAllowed() && providerInfo.total > 0) {
            amountMode = modeTotal
            requireView().findViewById<CardView>(R.id.cvTotalAmount).performClick()
        }
    }

    /**
     * Formats the date as yyyy-MM-dd in the default locale and passes that text to applyDateFormat
     * for display. A null date throws on the !!.
     */
    private fun formatExpiration(date: Date?): String {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val expirationDate: String = dateFormat.format(date!!)
        return expirationDate.applyDateFormat()
    }
}
