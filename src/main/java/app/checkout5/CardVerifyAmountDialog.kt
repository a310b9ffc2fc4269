/*
 * Shows a dialog where the user types a card verification amount and sends it to a view model for
 * checking, then reports the outcome through a listener. After the activity is created it reads
 * the card id and attempt date from its arguments, wires the views and observes the view model's
 * UI state. As the user types, the field is reformatted as a US dollar amount. On confirm, the
 * digits are sent as a whole number. Each success or error event from the view model is mapped to
 * a listener callback, an inline error, or dismissal, and a flag controls whether dismissal also
 * calls the listener.
 */
package app.checkout5

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.EventNames
import app.analytics3.EventTracker
import app.cards.viewmodel.CardVerificationViewModel
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountResponse
import errors.ApiError
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.hideKeyboard
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class CardVerifyAmountDialog : DialogFragment(), ScreenTrackable {
    /**
     * Callbacks to the host: on success, on the attempt limit being reached, on fatal errors with
     * a ready message, and on a plain dismiss.
     */
    interface VerificationListener {
        fun onVerified()

        fun onLimitExceeded()

        fun onError(message: String)

        fun onDismiss()
    }

    // region Ui

    private var listener: VerificationListener? = null

    fun setListener(listener: VerificationListener) {
        this.listener = listener
    }

    // endregion

    // region ViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Resolved lazily so the injected factory is set before first use; it must not be touched
     * before injection.
     */
    private val viewModel: CardVerificationViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory,
        ).get(CardVerificationViewModel::class.java)
    }

    // endregion

    // region Constants

    companion object {
        val tag = "CVAD"
        private val nonDigitRegex = "[^0-9]"

        /**
         * The argument keys written here must match the ones read back in onActivityCreated, or
         * the fields stay empty strings.
         */
        fun newInstance(
            cardId: String,
            verificationAttempt: String,
        ): CardVerifyAmountDialog {
            val fragment = CardVerifyAmountDialog()

            val args = Bundle()
            args.putString("cardId", cardId)
            args.putString("verificationAttempt", verificationAttempt)

            fragment.arguments = args

            return fragment
        }
    }

    // endregion

    // region Fields

    private var cardId = ""
    private var verificationAttempt = ""

    /**
     * When false, closing the dialog does not call the listener's onDismiss. Fatal error paths
     * clear it because onError has already told the host.
     */
    private var notifyOnDismiss = true
    private val pollIntervalMs = 300
    private val pollTimeoutMs = 1000

    // endregion

    // region Lifecycle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read here rather than in onCreateView, and setupViews needs the inflated
        // view, which exists by this point.
        cardId = requireArguments().getString("cardId", "")
        verificationAttempt = requireArguments().getString("verificationAttempt", "")

        setupViews()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must run before the content is inflated; requesting a window feature after content is
        // set is not allowed.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_card_verify_amount, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every dismissal passes through here, including ones started by dismissDialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (notifyOnDismiss) {
            listener?.onDismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        oxxolytics.setEventDetails(
            "screen_view",
            Bundle().apply {
                putString(
                    "screen_name",
                    "cardVerificationInput",
                )
                putString(
                    "screen_class",
                    CardVerifyAmountDialog::class.java.name,
                )
            },
        ).sendFirebaseUserId()

        oxxolytics.setEvent(EventNames.cardVerifyScreen())
            .sendToProviders(firebasePoints = true, amplitude = true)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart so the dialog's window exists. Width fills the screen and height wraps
        // the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    // endregion

    // region Reactive

    private fun observeViewModel() {
        // The fragment is the lifecycle owner, so updates only arrive while it is started.
        viewModel.uiStateLiveData.observe(this) {
            onUiModelChanged(it)
        }
    }

    private fun onUiModelChanged(model: UiModel<ApiError, CardVerificationAmountResponse>?) {
        model ?: return

        // Disables the amount field while a request is running, so its value cannot change
        // mid-check.
        setLoading(model.showProgress)

        model.showSuccess?.let {
            // An event is acted on only while not yet consumed, and consuming it marks it handled.
            if (!it.consumed && it.consume() != null) {
                oxxolytics.setEvent(EventNames.cardVerifySuccess())
                    .sendToProviders(firebasePoints = true, amplitude = true)
                listener?.onVerified()
                dismissDialog()
            }
        }

        model.showServerError?.let {
            if (!it.consumed) {
                val apiError = it.consume()
                apiError?.let {
                    oxxolytics.setEventDetails(
                        EventNames.cardVerifyServerError(),
                        Bundle().apply {
                            putString(AnalyticsKeys.errorMessage(), apiError.localizedMessage)
                        },
                    ).sendToProviders(firebasePoints = true, amplitude = true)

                    // Errors that end verification clear notifyOnDismiss and hand a message to the
                    // host without closing. Amount mismatches keep the dialog open and show the
                    // inline error. The limit case closes the dialog, and since notifyOnDismiss
                    // stays true the host also gets onDismiss. Unlisted codes only log the
                    // analytics event.
                    when (apiError.errorCode()) {
                        "card_not_validated" -> {
                            notifyOnDismiss = false
                            listener?.onError(getString(R.string.validate_cardnotvalidated))
                        }
                        "card_not_found",
                        "not_found_validation",
                        "bad_request",
                        "fail_got_transactions",
                        ->
                            {
                                notifyOnDismiss = false
                                listener?.onError(getString(R.string.validate_cardnotfound))
                            }
                        "card_not_updated" -> {
                            notifyOnDismiss = false
                            listener?.onError(getString(R.string.validate_cardnotvalidated))
                        }
                        "amount_does_not_match",
                        "amount_does_not_match_fail",
                        ->
                            {
                                notifyOnDismiss = true
                                showError()
                            }
                        "exceeded_the_limit_fail" -> {
                            notifyOnDismiss = true
                            listener?.onLimitExceeded()
                            dismissDialog()
                        }
                        else -> {}
                    }
                }
            }
        }

        // Client errors only show the inline error. The consumed event's value is not used.
        model.showClientError?.let {
            if (!it.consumed) {
                it.consume()
                showError()
            }
        }
    }

    private fun onConfirmClicked(view: View?) {
        val amountStr = requireView().findViewById<EditText>(ViewIds.etConfirmAmount).text.toString()
        // Strips everything but digits, so "$12.34" is sent as 1234 and "$1,234.56" as 123456.
        // Empty text or an Int overflow yields 0, and nothing is sent.
        val verificationAmount = amountStr.replace(Regex(nonDigitRegex), "").toIntOrNull() ?: 0
        if (verificationAmount > 0) {
            viewModel.verifyAmount(cardId, verificationAmount)
            oxxolytics.setEvent(EventNames.cardVerifyConfirm())
                .sendToProviders(firebasePoints = true, amplitude = true)
        }
    }

    // endregion

    private var rawAmount = ""
    private var amountText = ""

    private fun setupViews() {
        // Fixed Spanish label for the attempt date, not taken from resources.
        requireView().findViewById<TextView>(ViewIds.tvLabelDate).text = "Fecha: $verificationAttempt"
        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).setText("$0.00")
        requireView().findViewById<FrameLayout>(ViewIds.buttonConfirmAmount).setOnClickListener {
            onConfirmClicked(it)
        }
        // Returning false from onCreateActionMode stops the text-selection action menu, so copy
        // and paste cannot bypass the formatting below.
        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).customSelectionActionModeCallback = ActionModeCallback()
        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Any edit hides the error from a previous attempt.
                clearError()
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // Empty
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                text?.let {
                    if (it.isEmpty()) {
                        // An emptied field is put back to the zero amount.
                        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).setText("$0.00")
                    }

                    // Skips text equal to the last formatted output, so the field's own reformat
                    // is not processed again. Text of 7 or more characters is left as typed.
                    if ((it.toString() != amountText) && (it.toString().length < 7)) {
                        // The watcher is detached before setText so that writing the formatted
                        // value does not call back into this method recursively.
                        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).removeTextChangedListener(this)
                        // Typed digits are read as cents. For example, typing 5 after "$0.00"
                        // gives "$0.005", which becomes "0005", then 5 / 100 = 0.05, shown as
                        // "$0.05".
                        val cleanString = it.toString().replace(Regex(nonDigitRegex), "")

                        val parsed = try {
                            cleanString.toFloat()
                        } catch (e: Exception) {
                            0F
                        }
                        rawAmount = cleanString
                        val formatted = NumberFormat.getCurrencyInstance(Locale.US).format(parsed / 100)
                        amountText = formatted

                        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).setText(formatted)
                        // Puts the cursor at the end so the next digit is appended and shifts the
                        // amount left.
                        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).setSelection(requireView().findViewById<EditText>(ViewIds.etConfirmAmount).text.length)

                        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).addTextChangedListener(this)
                    }
                }
            }
        })
    }

    private fun showError() {
        requireView().findViewById<TextView>(ViewIds.tvDialogError).visibility = View.VISIBLE
        // The error state recolors the amount text as well as showing the message. clearError
        // restores the normal color.
        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
    }

    private fun clearError() {
        requireView().findViewById<TextView>(ViewIds.tvDialogError).visibility = View.GONE

        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).setTextColor(ContextCompat.getColor(requireContext(), R.color.outerspace))
    }

    private fun setLoading(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.pbLoading).visibility = if (isLoading) View.VISIBLE else View.GONE
        requireView().findViewById<EditText>(ViewIds.etConfirmAmount).isEnabled = !isLoading
    }

    private fun dismissDialog() {
        dialog?.let {
            // The keyboard is hidden even when the dialog is no longer showing, and only a showing
            // dialog is dismissed.
            hideKeyboard(activity as AppCompatActivity)
            if (!it.isShowing) {
                return
            }
            it.dismiss()
        }
    }

    private class ActionModeCallback : ActionMode.Callback {
        override fun onActionItemClicked(
            actionMode: ActionMode?,
            menuItem: MenuItem?,
        ): Boolean {
            // None of the action callbacks add or handle menu items; together they only keep the
            // selection menu from opening.
            return false
        }

        override fun onCreateActionMode(
            actionMode: ActionMode?,
            menu: Menu?,
        ): Boolean {
            return false
        }

        override fun onDestroyActionMode(actionMode: ActionMode?) {
        }

        override fun onPrepareActionMode(
            actionMode: ActionMode?,
            menu: Menu?,
        ): Boolean {
            return false
        }
    }
}
