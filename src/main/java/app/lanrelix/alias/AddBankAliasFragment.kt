/*
 * Collects a card number, looks up its bank from the first six digits, then saves an encrypted
 * alias for it. Text changes in the card field drive the form: sixteen digits enable the search
 * button, and any other length hides and clears the bank and alias fields. A successful lookup
 * reveals those fields and relabels the button. The same button then either starts a lookup or
 * saves, depending on aliasFilled, and both results come back through view-model LiveData observed
 * in observeViewModel. A form stored through saveFormState before onActivityCreated is shown again
 * with a separate confirm button, and listener must be set before a save succeeds or that button
 * is tapped.
 */
package app.lanrelix.alias

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.eldevex.oxxo_core.quick_payments.model.Bank
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpBodyParam
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpResponse
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasTAEFastPaymentsListener
import com.lannenia.mioxxo.utils.Encryptor
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.applyCardMask
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.visible
import com.skydoves.balloon.Balloon

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_quick_payments_add_new_alias_bank.*

import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.FastPayEvents
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.showAlignBottom
import alias.viewmodels.QuickPaymentViewModel
import intents.IntentFactory
import ui.ViewUtils

/**
 * Passed to startActivityForResult and matched in onActivityResult, so only the scanner's result
 * fills the card field.
 */
private const val CARD_SCANNER_APP_REQUEST_CODE = 210

class AddBankAliasFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var encryptor: Encryptor

    @Inject
    lateinit var oxxolytics: EventTracker


    /**
     * Lazy, so the factory is first read when observeViewModel runs, after injection has filled
     * it; the model is scoped to this fragment.
     */
    private val viewModel: QuickPaymentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(QuickPaymentViewModel::class.java)
    }
    /**
     * Built in onViewCreated; showTooltip, dismissTooltip and onStop read it, so they must only
     * run after the view exists.
     */
    private lateinit var balloon: Balloon
    private lateinit var listener: CreateAliasTAEFastPaymentsListener
    /**
     * True once the alias field holds text, and onNextClicked uses it to choose saving over a BIN
     * lookup. Any edit of the card field resets it to false.
     */
    private var aliasFilled = false
    /**
     * Set only by a valid BIN lookup; the save path and the save-success analytics read it, so
     * they depend on a lookup having passed first.
     */
    private lateinit var bank: Bank

    /**
     * Values kept by saveFormState; a non-empty bankName is what makes onActivityCreated restore
     * the form.
     */
    private var cardNumber = ""
    private var bankName = ""
    private var aliasName = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quick_payments_add_new_alias_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tooltip is built once per view and takes 93% of the screen width. It is dismissed by
        // a click on it but not by touches outside, and it follows the view lifecycle through
        // viewLifecycleOwner.
        val builder = Balloon.Builder(requireContext())
        builder.setArrowSize(10)
        builder.setWidthRatio(0.93f)
        builder.setArrowPosition(0.44f)
        builder.setArrowOrientation(ArrowOrientation.BOTTOM)
        builder.setCornerRadius(4f)
        builder.setAlpha(1f)
        builder.setLayout(R.layout.tooltip_text)
        builder.setTextIsHtml(true)
        builder.setBackgroundColorResource(R.color.black)
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT)
        builder.setLifecycleOwner(viewLifecycleOwner)
        builder.setDismissWhenTouchOutside(false)
        builder.setDismissWhenClicked(true)
        builder.setHeight(175)
        balloon = builder.build()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        observeViewModel()
        // Runs after setupViews, so the text watchers are already installed when the restored
        // values are written into the fields.
        if (bankName != "") {
            restoreFormState()
        }
        // bankNextButtonTem is shown only by restoreFormState; it reports confirmation to the
        // listener instead of saving.
        bankNextButtonTem.setOnClickListener(::onAliasConfirmed)
    }


    private fun setupViews() {
        addBankAliasToolBar.navigationIcon =
            ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
        addBankAliasToolBar.title = getString(R.string.inStore_addDeposits_header)
        addBankAliasToolBar.setNavigationOnClickListener(::onNavigateBackClicked)

        with(CardLanreLixEditText) {
            applyCardMask(this)
            setOnTouchListener(::onCardIconTouched)
            // Any edit clears the card field's error and resets its underline colour.
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    tilCardLanreLixEditText.isErrorEnabled = false
                    tilCardLanreLixEditText.error = ""
                    ViewUtils.setUnderlineColor(
                        CardLanreLixEditText, ContextCompat.getColor(
                            activity!!,
                            R.color.unitednationsblue
                        )
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    aliasFilled = false
                    // Whitespace is stripped before counting, so a masked "1234 5678 9012 3456"
                    // counts as 16 digits. This local shadows the cardNumber field and does not
                    // change it.
                    val cardNumber = CardLanreLixEditText.text?.replace(Regex("\\s"), "")
                    if (cardNumber != null && cardNumber?.length == 16) {
                        bankAliasNextButton.isEnabled = true
                    } else {
                        bankAliasNextButton.isEnabled = false
                        bankAliasNextButton.text = getString(R.string.inStore_addDeposits_searchButton)
                        gone(llHiddenContent)
                        bankNameLanreLixEditText.setText("")
                        bankAliasLanreLixEditText.setText("")
                    }
                }

            })
        }

        with(bankAliasLanreLixEditText) {
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Once the alias fields are shown, the button can only save after an alias is
                    // typed, and emptying the field disables it again.
                    bankAliasNextButton.isEnabled =
                        bankAliasLanreLixEditText.text!!.length > 0
                    aliasFilled = bankAliasLanreLixEditText.text!!.length > 0
                }
            })

        }
        bankAliasNextButton.setOnClickListener(::onNextClicked)
        llTitleContentTxtFPhoneLabel.setOnClickListener(::onAddDepositsTooltipClicked)
    }

    // Opens the card scanner when the end drawable of the card field is tapped
    private fun onCardIconTouched(view: View, event: MotionEvent): Boolean {
        // Index 2 of compoundDrawablesRelative is the end drawable. Only a finger lift on it
        // counts, and returning true consumes that touch.
        if (event.action == MotionEvent.ACTION_UP && CardLanreLixEditText.compoundDrawablesRelative[2] != null) {

            // In left-to-right layouts the end drawable is on the right: with a 600 px field and a
            // 48 px drawable, an x of 552 or more hits it. In right-to-left layouts it is on the
            // left, so an x up to 48 hits it.
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                if (event.x >= (CardLanreLixEditText.width -
                            CardLanreLixEditText.compoundDrawablesRelative[2].bounds.width())
                ) {
                    hideKeyboardAndNavigate(requireActivity())
                    return true
                }
            } else {
                if (event.x <= (CardLanreLixEditText.compoundDrawablesRelative[2].bounds.width())) {
                    hideKeyboardAndNavigate(requireActivity())
                    return true
                }
            }

        }
        return false
    }

    /**
     * Hides the keyboard first, then asks for camera permission; the permission result is passed
     * to onCameraRequestResult from onRequestPermissionsResult.
     */
    private fun hideKeyboardAndNavigate(appCompatActivity: Activity) {
        hideKeyboard(appCompatActivity)
        requestCameraPermission()
    }


    private fun onAddDepositsTooltipClicked(view: View) {
        val tooltipText = getString(R.string.inStore_addDeposits_tooltip)
        showTooltip(tooltipText)
    }

    private fun dismissTooltip(view: View) {
        balloon.dismiss()
    }

    private fun onNavigateBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onNextClicked(view: View) {
        if (aliasFilled) {
            // The field text is encrypted as displayed, whitespace included, unlike the lookup
            // path below. The cipher text and its initialization vector are stored together in the
            // alias.
            val encryptedBank = encryptor.encrypt(requireContext(), CardLanreLixEditText.text.toString())
            viewModel.saveQrAlias(
                QRAlias(
                    0,
                    alias = bankAliasLanreLixEditText.text.toString(),
                    accountNumber = encryptedBank.cipherText,
                    "",
                    providerName = bank.name,
                    providerCompany = bank.company,
                    providerImage = bank.logo_image,
                    userPhoneNumber = session.phoneNumber,
                    iv = encryptedBank.initializationVector
                )
            )
        } else {
            // Only the first six digits go to the lookup, so "1234 5678 9012 3456" becomes
            // "123456". The card watcher enables the button only at 16 digits.
            CardLanreLixEditText.text?.replace(Regex("\\s"), "")?.let {
                viewModel.lookUpBin(BinLookUpBodyParam(it.substring(0, 6)))
            }
        }
    }

    /**
     * Used only by the restored form's confirm button.
     */
    private fun onAliasConfirmed(view: View) {
        listener.successCreateAliasTAE()
    }


    private fun observeViewModel() {
        viewModel.getBinLookUpLiveData().observe(viewLifecycleOwner, ::onBinLookupState)
        viewModel.getQrAliasLiveData().observe(viewLifecycleOwner, ::onAliasCreatedState)
    }

    /**
     * Each of the three states is an event that is consumed once, so a redelivered UiModel, for
     * example after the view is recreated, does not repeat analytics or errors. The three checks
     * are independent of one another.
     */
    private fun onBinLookupState(uiModel: UiModel<ApiError, BinLookUpResponse>?) {
        uiModel ?: return

        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            val response = uiModel.showSuccess.consume()

            response?.let {
                // A valid BIN reveals the alias fields and relabels the button for adding, but
                // keeps it disabled until an alias is typed. An invalid BIN only marks the card
                // field with an error.
                if (it.response.is_valid) {
                    bank = it.response.bank
                    llHiddenContent.visible()
                    bankAliasNextButton.text = getString(R.string.inStore_addDeposits_addButton)
                    bankAliasNextButton.isEnabled = false
                    bankNameLanreLixEditText.setText(bank.name)
                    bankAliasLanreLixEditText.requestFocus()

                    val map = Bundle()

                    map.putString(AnalyticsKeys.FP_MIO_TYPE_OF_ACCOUNT, AnalyticsKeys.BANK_ACCOUNT)
                    map.putString(AnalyticsKeys.WALLET_BANK_NAME, bank.name)
                    oxxolytics.setEventWithParams(FastPayEvents.fastPayAddNewReference, map)
                        .sendEvent(trackFirebase = true, trackAnalytics = true)

                    // A second, pipe-separated tracking event joins the screen name, the account
                    // type and the bank name as key:value pairs.
                    var trackingEvent =
                        "${AnalyticsScreens.getTrackingScreenName()}|${AnalyticsKeys.FP_MIO_TYPE_OF_ACCOUNT}:${AnalyticsKeys.BANK_ACCOUNT}|${AnalyticsKeys.WALLET_BANK_NAME}:${bank.name}"
                    oxxolytics.setEvent(trackingEvent).trackAppEvent(
                        requireActivity(),
                        AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                    )
                } else {
                    tilCardLanreLixEditText.isErrorEnabled = true
                    tilCardLanreLixEditText.error =
                        getString(R.string.inStore_addDeposits_errorMessage)
                }
            }

        }

        // Server errors show the same message as an invalid BIN, while client errors show the
        // connection message.
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            uiModel.showServerError.consume()
            tilCardLanreLixEditText.isErrorEnabled = true
            tilCardLanreLixEditText.error =
                getString(R.string.inStore_addDeposits_errorMessage)
        }
        if (uiModel.showClientError != null && !uiModel.showClientError.consumed) {
            uiModel.showClientError.consume()
            tilCardLanreLixEditText.isErrorEnabled = true
            tilCardLanreLixEditText.error =
                getString(R.string.location_searchaddress_errorconection_text)
        }

    }

    /**
     * On success, sends the added-reference analytics, leaves this screen through onBackPressed
     * and then notifies the listener. Error states are not handled here.
     */
    private fun onAliasCreatedState(uiModel: UiModel<ApiError, QRAlias>) {
        uiModel.showSuccess?.let {
            val map = Bundle()
            map.putString(AnalyticsKeys.FP_MIO_TYPE_OF_ACCOUNT, AnalyticsKeys.BANK_ACCOUNT)
            map.putString(AnalyticsKeys.WALLET_BANK_NAME, bank.name)
            oxxolytics.setEventWithParams(FastPayEvents.fastPayReferenceAdded, map)
                .sendEvent(trackFirebase = true, trackAnalytics = true)

            oxxolytics.setEvent(AnalyticsScreens.getAnalyticName()).trackAppEvent(
                requireActivity(),
                AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
            )
            val trackingEvent =
                "${AnalyticsScreens.getAnalyticName()}|${AnalyticsKeys.FP_MIO_TYPE_OF_ACCOUNT}:${AnalyticsKeys.BANK_ACCOUNT}"
            oxxolytics.setEvent(trackingEvent).trackAppEvent(
                requireActivity(),
                AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
            )

            requireActivity().onBackPressed()
            listener.successCreateAliasTAE()
        }
    }

    /**
     * The scanner only reads the number, and its result comes back through onActivityResult.
     */
    fun launchCardScanner() {
        // card.io scanner without expiry, CVV, postal code, manual entry or logo
        val scanIntent = IntentFactory.createIntent(
            requireActivity(), CardIOActivity::class.java,
            arrayOf(
                "io.card.payment.requireExpiry" to false,
                "io.card.payment.requireCVV" to false,
                "io.card.payment.requirePostalCode" to false,
                "io.card.payment.intentSenderIsPayPal" to false,
                "io.card.payment.suppressManual" to true,
                "io.card.payment.hideLogo" to true
            )
        )
        startActivityForResult(
            scanIntent,
            CARD_SCANNER_APP_REQUEST_CODE
        )
    }


    /**
     * A scanned number is written into the card field, which fires its watcher, so a 16-digit scan
     * enables the search button just as typing would.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CARD_SCANNER_APP_REQUEST_CODE) {
            if (data != null) {
                if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    val scanResult: CreditCard? = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)
                    if (scanResult != null) {
                        CardLanreLixEditText.setText(scanResult.cardNumber)
                    }
                }
            }
        }
    }


    override fun onStop() {
        super.onStop()
        // Dismissing here keeps the tooltip from staying on screen while the fragment is stopped.
        balloon.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onCameraRequestResult(requestCode, grantResults)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Sets the text on every call, wires the close button to dismiss the balloon, and anchors it
     * below the label with an x offset of 1 and a y offset of 0.
     */
    fun showTooltip(tooltipText: String) {
        val closeTooltip = balloon.getContentView().findViewById<FrameLayout>(R.id.close_tooltip)
        balloon.getContentView().findViewById<TextView>(R.id.tooltipText).text = tooltipText
        closeTooltip.setOnClickListener(::dismissTooltip)
        llTitleContentTxtFPhoneLabel.showAlignBottom(
            balloon,
            1,
            0
        )
    }

    /**
     * Only stores the values; they take effect in onActivityCreated, so this must be called before
     * that runs.
     */
    fun saveFormState(cardNumber: String, bankName: String, aliasName: String) {
        this.bankName = bankName
        this.cardNumber = cardNumber
        this.aliasName = aliasName
    }

    /**
     * The regular button is made invisible and the confirm button is shown instead. The card text
     * is set after the alias, so its watcher resets aliasFilled to false. If the stored number is
     * not 16 digits once whitespace is removed, that watcher also hides and clears the bank and
     * alias fields just filled.
     */
    private fun restoreFormState() {
        llHiddenContent.visible()
        bankAliasNextButton.visibility = View.INVISIBLE
        bankNextButtonTem.text = getString(R.string.inStore_addDeposits_addButton)
        bankAliasNextButton.isEnabled = false
        bankNameLanreLixEditText.setText(bankName)
        bankAliasLanreLixEditText.setText(aliasName)
        CardLanreLixEditText.setText(cardNumber)
        bankAliasLanreLixEditText.requestFocus()
        bankNextButtonTem.visibility = View.VISIBLE
    }

    fun setListener(listener: CreateAliasTAEFastPaymentsListener) {
        this.listener = listener
    }


}
