/*
 * Collects a quick-payment beneficiary's name, alias and amount, derives a commission from the
 * amount, and either creates a new entry or updates an existing one through
 * QuickPaymentSenderViewModel. The host supplies sender data and a callback with setSenderData,
 * then optionally calls loadBeneficiary, whose flag decides whether Continue updates or creates.
 * Text watchers re-run validateForm on each edit; it enables Continue only when all four fields
 * are filled and the amount lies between 1 and 2000, and it refreshes the commission as a side
 * effect. Results arrive through LiveData observed in setupObserverToSendData; each success is
 * handled once, sends analytics, then navigates or pops the back stack.
 */
package app.lanrelix.alias

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputEditText
import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentUpdateSenderRequest
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.ResponseUpdateSuccessSender
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.quick_payments.TermsAndConditionsActivity
import com.lannenia.mioxxo.utils.CircularProgressPremia
import com.lannenia.mioxxo.utils.CreateAliasSendMoney
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.skydoves.balloon.Balloon

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import app.analytics3.AnalyticsConstants
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.FastPayEvents
import app.briviza.fillReadOnlyForm
import app.resources.ViewIds
import app.session.AppPreferences
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.showAlignBottom
import intents.IntentFactory
import ui.ViewUtils
import alias.viewmodels.QuickPaymentSenderViewModel
import navigation.AliasNavigator
import tracking.ScreenTrackable

class PaymentBeneficiaryDataFragment : Fragment(),
    ScreenTrackable, TextWatcher, CreateAliasSendMoney {
    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var session: AppPreferences

    private lateinit var balloon: Balloon

    /**
     * Set only by loadBeneficiary with a non-null argument; onContinueClick in edit mode and
     * onUpdateSuccess read it, so reaching either before such a load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var beneficiaryDatas: LanreLixSenderDataRequest
    /**
     * Provided by setSenderData; generateIdQr writes its idQr, which submitBeneficiaryData sends
     * and onCreateAliasSuccess navigates with.
     */
    private lateinit var infoSender: DataSenderSensitive
    private lateinit var listener: CreateAliasSendMoney
    /**
     * Becomes true in onViewCreated, or in loadBeneficiary once the fragment's view holds the
     * progress circle.
     */
    var loaded = false
    /**
     * Values captured at submit time so the success callbacks can report them; an unparsable
     * amount is stored as 0.0.
     */
    private var amount = 0.0
    private var aliasText = ""

    /**
     * Chosen by loadBeneficiary; true makes Continue send an update keyed by
     * beneficiaryDatas.id_qr instead of creating a new entry.
     */
    var editMode = false

    private fun String.toEditable(): Editable =
        Editable.Factory.getInstance().newEditable(this)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy, so the first access must come after viewModelFactory is injected; the model is scoped
     * to this fragment.
     */
    private val viewModel: QuickPaymentSenderViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(QuickPaymentSenderViewModel::class.java)
    }

    @Inject
    lateinit var navigator: AliasNavigator

    /**
     * Must run before Continue in create mode and before successCreateAliasSendMoney, since both
     * rely on these lateinit fields.
     */
    fun setSenderData(data: DataSenderSensitive, createAliasSendMoney: CreateAliasSendMoney) {
        infoSender = data
        listener = createAliasSendMoney
    }

    fun loadBeneficiary(
        beneficiaryData: LanreLixSenderDataRequest?,
        editBeneficiaryData: Boolean
    ) {
        editMode = editBeneficiaryData
        // A null argument keeps whatever beneficiary was loaded before.
        beneficiaryData?.let { beneficiaryDatas = it }
        // Before onCreateView the fragment has no view, so loaded stays unchanged when this is
        // called early.
        if (view?.findViewById<CircularProgressPremia>(ViewIds.circleProgress) != null) {
            loaded = true
        }
        fillReadOnlyForm()
    }

    /**
     * Uses requireView, so it must run after the view exists; onActivityCreated calls it.
     */
    fun setupToolbar() {
        with(requireView().findViewById<Toolbar>(ViewIds.lanreLixBeneficiaryDataToolBar)) {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            title = getString(R.string.addTransfer_reviewInfo_header02)
            setNavigationOnClickListener(::onBackClick)
        }
    }

    private fun setupTermsLink() {
        requireView().findViewById<TextView>(ViewIds.termAndConditions).setOnClickListener(::onTermsClick)
    }

    /**
     * These three fields share this fragment's afterTextChanged. The commission field is not
     * watched, so updateCommission writing it during validateForm does not re-enter validation.
     */
    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(ViewIds.continueNextButtonBeneficiary).setOnClickListener(::onContinueClick)
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditNameBeneficiarySenderData).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditShippingAlias).addTextChangedListener(this)
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).addTextChangedListener(this)
    }

    private fun onContinueClick(view: View) {
        if (editMode) {
            // The request carries id_qr, the amount text and the commission text; a missing
            // commission view or null text falls back to "0".
            viewModel.updateQrSenderData(
                QuickPaymentUpdateSenderRequest(
                    beneficiaryDatas.id_qr,
                    requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).text?.toString() ?: "0",
                    requireView().findViewById<TextInputEditText>(ViewIds.txtEditCommissionSenderData)?.text?.toString() ?: "0"
                )
            )
            // Kept for the edit analytics event; "abc" becomes 0.0.
            amount = requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).text.toString().toDoubleOrNull() ?: 0.0
        } else {
            // Order matters: generateIdQr sets infoSender.idQr, which submitBeneficiaryData sends
            // and saveSenderDataLocally stores. onCreateAliasSuccess later navigates with that
            // same IdQr.
            generateIdQr()
            submitBeneficiaryData()
            viewModel.setDataSender(infoSender)
        }
    }

    fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onTermsClick(view: View) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing terms activity in the task is brought forward
        // with the activities above it cleared, instead of a second copy being stacked.
        startActivity(
            IntentFactory.createIntent(requireActivity(), TermsAndConditionsActivity::class.java, arrayOf())
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        )
    }

    private fun onInfoClick(view: View) {
        showTooltip(getString(R.string.info_commission))
    }

    /**
     * A null model is ignored. The consumed check and consume() make each success act once, even
     * when LiveData redelivers the same value to a new observer.
     */
    fun onCreateAliasSuccess(uiModel: UiModel<ApiError, CreateAliasTAEResponse>?) {
        uiModel ?: return
        val showSuccess = uiModel.showSuccess
        if (showSuccess != null && !showSuccess.consumed && showSuccess.consume() != null) {
            navigator.navigateToAlias(infoSender.idQr)
            oxxolytics.setEventDetails(FastPayEvents.fastPayAddNewReference,
                Bundle().apply {
                    putString(AnalyticsKeys.sectionKey(), AnalyticsKeys.lanreLixSection())
                    putString(AnalyticsKeys.aliasKey(), aliasText)
                    putString(AnalyticsKeys.amountKey(), amount.toString())
                }
            ).sendToProviders(oxxolytics = true, moe = true)

            // The screen name is tracked twice: plain, then with a "|sectionKey:section" suffix
            // built from the same analytics keys.
            oxxolytics.setEvent(AnalyticsConstants.lanreLixScreenName())
                .trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
            oxxolytics.setEvent(
                AnalyticsConstants.lanreLixScreenName() + "|${AnalyticsKeys.sectionKey()}:${AnalyticsKeys.lanreLixSection()}"
            ).trackAppEvent(
                requireActivity(),
                AnalyticsConstants.EventType.TRACKSCREENNAME
            )
        }
    }

    /**
     * Reports beneficiaryDatas.alias, the alias as loaded, not the edited field text; after the
     * toast the fragment leaves by popping the back stack.
     */
    fun onUpdateSuccess(uiModel: UiModel<ApiError, ResponseUpdateSuccessSender>?) {
        uiModel ?: return
        val showSuccess = uiModel.showSuccess
        if (showSuccess != null && !showSuccess.consumed && showSuccess.consume() != null) {
            Toast.makeText(
                requireContext(),
                "Se actualizaron los datos correctamente",
                Toast.LENGTH_LONG
            ).show()

            oxxolytics.setEventDetails(FastPayEvents.fastPayEditsReference,
                Bundle().apply {
                    putString(AnalyticsKeys.sectionKey(), AnalyticsKeys.lanreLixSection())
                    putString(AnalyticsKeys.aliasKey(), beneficiaryDatas.alias)
                    putString(AnalyticsKeys.amountKey(), amount.toString())
                }
            ).sendToProviders(oxxolytics = true, moe = true)
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    private fun onTooltipCloseClick(view: View) {
        balloon.dismiss()
    }

    /**
     * Argument order: idQr, name, last name, second last name, alias, amount, commission. Only
     * alias, amount and commission fall back to "" when their text is null.
     */
    private fun submitBeneficiaryData() {
        viewModel.updateDescription(
            LanreLixSenderDataRequest(
                infoSender.idQr,
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditNameBeneficiarySenderData).text.toString(),
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditLastNameSenderData).text.toString(),
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditSecondLastNameSenderData).text.toString(),
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditShippingAlias).text?.toString() ?: "",
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).text?.toString() ?: "",
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditCommissionSenderData)?.text?.toString() ?: ""
            )
        )
        // Saved for the analytics event sent by onCreateAliasSuccess.
        aliasText = requireView().findViewById<TextInputEditText>(ViewIds.txtEditShippingAlias).text.toString()
        amount = requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).text.toString().toDoubleOrNull() ?: 0.0

    }

    /**
     * Must run before showTooltip reads the lateinit balloon; onViewCreated does so before
     * registering the info click.
     */
    private fun setupTooltip() {
        val builder  = Balloon.Builder(requireContext()).apply {
            setArrowSize(10)
            // The balloon takes 93% of the screen width, with its arrow 44% along the bottom edge.
            setWidthRatio(0.93F)
            setArrowPosition(0.44F)
            setArrowOrientation(ArrowOrientation.BOTTOM)
            setCornerRadius(4F)
            setAlpha(1F)
            setLayout(R.layout.tooltip_text)
            setTextIsHtml(true)
            setBackgroundColorResource(R.color.black)
            setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            // Bound to the view lifecycle, and outside touches are ignored; a click on the balloon
            // or its close button dismisses it.
            setLifecycleOwner(viewLifecycleOwner)
            setDismissWhenTouchOutside(false)
            setDismissWhenClicked(true)
            setHeight(80)
        }
        balloon = builder.build()
    }
    /**
     * The user id must contain at least one "|"; the segment after the first "|" is followed by a
     * yyMMddHHmmss stamp. For example "x|123" yields "123" plus twelve digits. HH is the 24-hour
     * field.
     */
    fun generateIdQr() {
        // Without a "|" the list has one element and id[1] throws IndexOutOfBoundsException; with
        // "a|b|c" only "b" is used.
        val id = session.getUserId().split("|")
        // Uses device local time, so two calls within the same second produce the same id.
        val formattedDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))
        val IdTemp = "${id[1]}" + "${formattedDate}"
        infoSender.idQr = IdTemp
    }

    /**
     * Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and are added
     * again on the next onViewCreated.
     */
    fun setupObserverToSendData() {
        viewModel.resultCreatedAlias.observe(viewLifecycleOwner) { uiModel -> onCreateAliasSuccess(uiModel)}
        viewModel.responseUpdateSender.observe(viewLifecycleOwner) { uiModel -> onUpdateSuccess(uiModel) }
    }

    /**
     * The commission field is filled only by validateAmount on an in-range amount, so it stays
     * blank and Continue stays disabled until a valid amount has been typed. When the amount
     * changes, every watcher's onTextChanged runs before any afterTextChanged, so the commission
     * is already refreshed here.
     */
    fun validateForm() {
        val nameValid = requireView().findViewById<TextInputEditText>(ViewIds.txtEditNameBeneficiarySenderData).text?.trim()?.isNotBlank() == true
        val aliasValid = requireView().findViewById<TextInputEditText>(ViewIds.txtEditShippingAlias)?.text?.trim()?.isNotBlank() == true
        val amountValid = requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).text?.trim()?.isNotBlank() == true
        val commValid = requireView().findViewById<TextInputEditText>(ViewIds.txtEditCommissionSenderData)?.text?.trim()?.isNotBlank() == true

        // The amount is only checked (with its side effects) once every field is filled
        requireView().findViewById<AppCompatButton>(ViewIds.continueNextButtonBeneficiary).isEnabled = nameValid && aliasValid && amountValid && commValid &&
            validateAmount(requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).text?.toString()?.toDoubleOrNull() ?: 0.0)
    }

    /**
     * The range is inclusive: 1 and 2000 pass, while 0.5 and 2000.01 fail. Only the upper-bound
     * error sends an analytics event; an out-of-range value leaves the previous commission text in
     * place.
     */
    fun validateAmount(value: Double) : Boolean {
        var isValid = false

        val messageErrorAmount = requireView().findViewById<TextView>(ViewIds.msgError)

        when {
            value > 2000 -> {
                messageErrorAmount.text = getString(R.string.txt_max_amount_errror)
                messageErrorAmount.isVisible = true

                oxxolytics.setEventDetails(FastPayEvents.fastPayAmountError,
                    Bundle().apply {
                        putString(AnalyticsKeys.sectionKey(), AnalyticsKeys.lanreLixSection())
                    }
                ).sendToProviders(oxxolytics = true, moe = true)
            }

            value < 1 -> {
                messageErrorAmount.text = getString(R.string.txt_min_amount_errror)
                messageErrorAmount.isVisible = true
            }

            else -> {
                // Hiding the message on success clears an earlier min or max error.
                messageErrorAmount.isGone = true
                isValid = true
                updateCommission(value)
            }
        }

        return isValid
    }

    private fun updateCommission(amount: Double) {
        // Amounts from 201 upward pay 7%; anything lower pays a flat 15. So 200 gives 15.0, while
        // 1000 gives about 70, and 201 gives about 14.07, less than at 200.
        val commission = if (amount >= 201) {
            amount * 0.07
        } else {
            15.0
        }
        // Written with Double.toString, so the text is not rounded to cents, e.g. "15.0".
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditCommissionSenderData).text = commission.toString().toEditable()
    }

    /**
     * Runs for name, alias and amount edits, which are registered in setupClickListeners.
     */
    override fun afterTextChanged(s: Editable?) {
        validateForm()
    }

    /**
     * The text is replaced on each call, and the balloon is anchored below imageView5 with a
     * horizontal offset of 1 and no vertical offset.
     */
    private fun showTooltip(tooltipText: String) {
        val tooltipView = balloon.getContentView()
        val premiumCloseTooltip = tooltipView.findViewById<FrameLayout>(R.id.close_tooltip)
        val tooltipTf = balloon.getContentView().findViewById<TextView>(R.id.tooltipText)
        tooltipTf.text = tooltipText
        premiumCloseTooltip.setOnClickListener(::onTooltipCloseClick)
        val imageView5 = requireView().findViewById<TextView>(ViewIds.imageView5)
        imageView5.showAlignBottom(
            balloon,
            1,
            0
        )
    }

    /**
     * Required by TextWatcher; only afterTextChanged is used here.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_beneficiary_data, container, false)
    }

    /**
     * Runs after onViewCreated, so this second amount watcher is registered after the fragment's
     * own one.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()

        requireView().findViewById<TextInputEditText>(ViewIds.txtEditAmountSendSenderData).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty or non-numeric text clears the commission, which makes validateForm's
                // commission check fail and disables Continue.
                val value = s.toString().toDoubleOrNull()
                if (value != null) {
                    validateAmount(value)
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.txtEditCommissionSenderData).text = "".toEditable()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set paymentBeneficiary active progress bar
        val drawable = resources.getDrawable(R.drawable.circle_shape_blue)
        // Highlights the second circle of the progress indicator with white text on the blue
        // circle drawable.
        ViewUtils.setTextColor(
            requireView()
                .findViewById<View>(ViewIds.progressBarCircles)
                .findViewById<TextView>(ViewIds.circle2),
            Color.parseColor("#FFFFFF")
        )


        requireView()
            .findViewById<View>(ViewIds.progressBarCircles)
            .findViewById<TextView>(ViewIds.circle2)
            .background = drawable

        // Observers, listeners and the tooltip are set up before loaded is raised and the form is
        // filled, and the tooltip exists before the info icon becomes clickable.
        setupObserverToSendData()
        setupClickListeners()
        setupTooltip()

        viewModel.saveAccountIds()
        loaded = true
        fillReadOnlyForm()
        setupTermsLink()
        requireView().findViewById<TextView>(ViewIds.imageView5).setOnClickListener(::onInfoClick)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Leaves this screen through a back press first, then passes idQR to the callback from
     * setSenderData; calling this before setSenderData throws on the lateinit listener.
     */
    override fun successCreateAliasSendMoney(idQR: String) {

        requireActivity().onBackPressed()
        listener.successCreateAliasSendMoney(idQR)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
