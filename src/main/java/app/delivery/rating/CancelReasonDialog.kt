/*
 * Shows a dialog where the user picks a cancellation reason from a string array resource and can
 * type an extra message, then reports the result through resultListener and closes. The view
 * binding is created in onCreateView and cleared in onDestroyView, so binding can only be read
 * between those two callbacks. onViewCreated loads reasonArray, sizes the window and wires both
 * buttons. Each button handler builds a CancellationOrderResult, passes it to the listener if one
 * is set, and dismisses.
 */
package app.delivery.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import app.ui.binding.OrderCancelationDialogBinding
import com.lannenia.mioxxo.R

class CancelReasonDialog : DialogFragment() {

    private var _binding: OrderCancelationDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding: OrderCancelationDialogBinding get() = _binding!!

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reasonArray: Array<String>
    var resultListener: ((CancellationOrderResult) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OrderCancelationDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The dialog takes 95% of the screen width, so 1080 px gives 1026 px, and its height
        // follows the content.
        val width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        requireDialog().window?.setLayout(width, height)

        reasonArray = resources.getStringArray(R.array.order_cancellation_reason)

        // The cancelText view sends the NEGATIVE result with the reason and message. The
        // confirmText view sends only a POSITIVE result.
        binding.cancelText.setOnClickListener { onConfirmClick(binding, it) }
        binding.confirmText.setOnClickListener { onCancelClick(it) }
        binding.reasonSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.item_order_cancelation_reason,
            R.id.tvReason,
            reasonArray
        )
        binding.reasonSpinner.setSelection(0)
    }

    private fun onConfirmClick(binding: OrderCancelationDialogBinding, view: View) {
        // getOrNull returns null when the spinner has no selection (position -1), so the reported
        // reason can be null.
        val reason = reasonArray.getOrNull(binding.reasonSpinner.selectedItemPosition)
        val additionalMessage = binding.messageEdit.text.toString()
        resultListener?.invoke(
            CancellationOrderResult(
                button = ButtonType.NEGATIVE,
                reason = reason,
                message = additionalMessage
            )
        )
        dismiss()
    }

    private fun onCancelClick(view: View) {
        resultListener?.invoke(CancellationOrderResult(button = ButtonType.POSITIVE))
        dismiss()
    }

    companion object {
        enum class ButtonType { POSITIVE, NEGATIVE }
    }
}
