/*
 * Collects a custom payment amount for a service, checks it against a minimum and maximum given in
 * hundredths, and asks OxxoFeeViewModel for a fee before handing the amount back. newInstance
 * packs the service id, limits and initial text into the arguments Bundle, and onStart reads them
 * back, formats the field and shows the keyboard. The confirm button strips the input to digits,
 * validates it and calls fetchFee. handleState then reacts to the view model's UI state: on
 * success or on either error it dismisses the dialog and reports the entered text, with a fee only
 * on success. setActionListener must be called before any state arrives, because actionListener is
 * lateinit.
 */
package app.checkout5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.carrier.OxxoFeeViewModel
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.payments.model.OxxoFee
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyCurrencyFormat
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showKeyboard
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.dialog_add_custom_amount.*
import javax.inject.Inject

class CustomAmountDialog : DialogFragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built lazily so that the injected factory is in place by first access. That first access
     * happens in observeViewModel, called from onViewCreated.
     */
    private val viewModel: OxxoFeeViewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(OxxoFeeViewModel::class.java)
    }

    var minAmount = 0
    var maxAmount = 0
    lateinit var idService: String
    lateinit var initialAmount: String
    /**
     * Keeps onStart from putting the initial text back each time the dialog restarts, so the
     * user's edits survive a return from the background.
     */
    private var initialAmountShown = false
    private lateinit var actionListener: AmountListener

    interface AmountListener {
        fun onAmountConfirmed(amount: String, oxxoFee: OxxoFee?)
    }

    companion object {

        /**
         * These keys are shared by newInstance when writing the Bundle and by onStart when reading
         * it.
         */
        val idServiceKey = "idService"
        val minAmountKey = "minAmount"
        val maxAmountKey = "maxAmount"
        val initialAmountKey = "initialAmount"

        fun newInstance(
            idService: String,
            minAmount: Int,
            maxAmount: Int,
            initialAmount: String
        ) = CustomAmountDialog().apply {
            arguments = Bundle().apply {
                putString(idServiceKey, idService)
                putInt(minAmountKey, minAmount)
                putInt(maxAmountKey, maxAmount)
                putString(initialAmountKey, initialAmount)
            }
        }
    }

    fun setActionListener(listener: AmountListener) {
        actionListener = listener
    }

    private fun handleState(state: OxxoFeeViewModel.OxxoFeeScreenUiModel?) {
        if (state == null) return
        if (state.showProgress) setLoading(state.showProgress)
        val showSuccess = state.showSuccess
        // Each event is checked for consumed before consume() is called, so a re-delivered state
        // does not dismiss the dialog or notify the listener a second time.
        if (showSuccess != null && !showSuccess.consumed) {
            showSuccess.consume()?.let {
                dismissDialog()
                // The field text is read here, so the listener gets the formatted string as shown
                // rather than the digits sent to fetchFee.
                actionListener.onAmountConfirmed(
                    etCustomAmount.text.toString(),
                    it.oxxoFee
                )
            }
        }
        val showServerError = state.showServerError
        if (showServerError != null && !showServerError.consumed) {
            showServerError.consume()
            dismissDialog()
            // Server and client errors still report the amount, with a null fee, so the caller can
            // go on without one.
            actionListener.onAmountConfirmed(
                etCustomAmount.text.toString(),
                null
            )
        }
        val showClientError = state.showClientError
        if (showClientError != null && !showClientError.consumed) {
            showClientError.consume()
            dismissDialog()
            actionListener.onAmountConfirmed(
                etCustomAmount.text.toString(),
                null
            )
        }
    }

    private fun setLoading(isLoading: Boolean) {
        pbLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        tvConfirmAmount.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private fun onConfirmClicked(view: View) {
        // Strip the currency formatting and keep only the digits
        val digits = etCustomAmount.text.toString().replace("[^0-9]".toRegex(), "")
        // For example, "$1,234.50" becomes "123450" and then 123450. An empty field gives 0. A
        // digit string too long for Int parses to null and becomes Int.MAX_VALUE, so it fails the
        // maximum check instead of throwing.
        val inputAmount =
            if (digits.isEmpty()) 0 else digits.toIntOrNull() ?: Int.MAX_VALUE
        if (validateAmount(inputAmount)) viewModel.fetchFee(
            idService,
            inputAmount.toString()
        )
    }

    /**
     * Returns true only when minAmount <= inputAmount <= maxAmount. Otherwise it turns the text
     * red and shows the broken bound as currency, e.g. minAmount 5000 is shown as "$50.00".
     */
    private fun validateAmount(inputAmount: Int): Boolean {
        if (inputAmount < minAmount) {
            etCustomAmount.setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
            tvDialogError.visibility = View.VISIBLE
            val message = DecimalFormat("$#,##0.00").format(minAmount / 100.0)
            tvDialogError.text =
                String.format(getString(R.string.errorCustomAmount_minimum_label),
                    message
                )
        } else if (inputAmount > maxAmount) {
            etCustomAmount.setTextColor(ContextCompat.getColor(requireContext(), R.color.lipstick))
            tvDialogError.visibility = View.VISIBLE
            val message = DecimalFormat("$#,##0.00").format(maxAmount / 100.0)
            tvDialogError.text =
                String.format(getString(R.string.errorCustomAmount_maximum_label),
                    message
                )
        } else {
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the content view is set, which is why
        // this runs here rather than in onStart.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_add_custom_amount, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The defaults apply only when a key is absent. If arguments itself is null, the !!
        // throws.
        idService = arguments?.getString(idServiceKey, "")!!
        minAmount = arguments?.getInt(minAmountKey, 0)!!
        maxAmount = arguments?.getInt(maxAmountKey, 0)!!
        initialAmount = arguments?.getString(
            initialAmountKey,
            context?.getString(R.string.choosePaymentScreen_helperAmount_label)
        )!!
        // Sized in onStart because the dialog's window only takes these layout params once it is
        // being shown.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        etCustomAmount.applyCurrencyFormat(tvDialogError)
        etCustomAmount.setFocusable(true)
        etCustomAmount.requestFocus()
        if (!initialAmountShown) {
            etCustomAmount.apply {
                setText(initialAmount)
                setSelection(initialAmount.length)
            }
            initialAmountShown = true
        }
        (activity as AppCompatActivity).showKeyboard(etCustomAmount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        buttonConfirmAmount.setOnClickListener { onConfirmClicked(it) }
    }

    private fun dismissDialog() {
        dialog?.let {
            (activity as AppCompatActivity).hideKeyboard()
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    private fun observeViewModel() {
        // The observer is tied to this fragment's lifecycle, so handleState runs only while the
        // dialog is active.
        viewModel.getUiState().observe(this) { handleState(it) }
    }
}
