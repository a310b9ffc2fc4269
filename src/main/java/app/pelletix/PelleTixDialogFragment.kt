/*
 * Shows a bottom sheet whose title, message and optional second button are chosen from the
 * DialogType that newInstance stores in the arguments. The binding lives from onCreateView to
 * onDestroyView, and setupContent fills it in onViewCreated and wires both buttons to the caller's
 * callbacks. Each time the dialog is shown, the sheet is forced to the expanded state. Callers set
 * the callbacks through the two setters, and nothing here dismisses the sheet after a click.
 */
package app.pelletix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.PelleTixCouponBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.visible

class PelleTixDialogFragment : BottomSheetDialogFragment() {

    /**
     * Held only in fields, not in the arguments, so a fragment rebuilt from saved state has no
     * callbacks until they are set again.
     */
    private var positiveListener: (() -> Unit)? = null
    private var negativeListener: (() -> Unit)? = null
    private var binding: PelleTixCouponBinding? = null

    companion object {
        fun newInstance(dialogType: DialogType) =
            PelleTixDialogFragment().apply {
                // The enum goes into the bundle as a Serializable under "dialogType", the key that
                // setupContent reads back.
                arguments = bundleOf("dialogType" to dialogType)
            }
    }

    /**
     * Valid only between onCreateView and onDestroyView; a call outside that window throws.
     */
    private fun getBinding() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs on every show, so the sheet always opens fully expanded rather than at its peek
        // height.
        dialog.setOnShowListener { it -> expandSheet(it) }
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PelleTixCouponBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupContent()
    }

    private fun setupContent() {
        arguments?.let {
            // Only DELIVERY shows the second button, and CHECKOUT gets the same delivery text
            // without it. Any other value, including a missing or non-enum one, gets the coupon
            // message. If the arguments are null, no text is bound and the layout keeps its own.
            when (it.get("dialogType") as? DialogType) {
                DialogType.BRANDROOM -> bindBrandroomText()
                DialogType.DELIVERY -> bindDeliveryWithButton()
                DialogType.CHECKOUT -> bindDeliveryText()
                else -> bindCouponText()
            }
        }

        getBinding().btnPelleTix.setOnClickListener(::onPositiveClick)
        getBinding().tvSecondButton.setOnClickListener(::onNegativeClick)
    }

    private fun bindCouponText() {
        getBinding().tvMessage.text = getString(R.string.dialog_pelletix_coupon_message)
    }

    /**
     * The Elvis to Unit only makes the result Unit when no callback is set.
     */
    private fun onPositiveClick(view: View) = positiveListener?.invoke() ?: Unit

    private fun onNegativeClick(view: View) = negativeListener?.invoke() ?: Unit

    private fun bindDeliveryText() {
        with(getBinding()) {
            tvMessage.text = getString(R.string.dialog_pelletix_delivery_message)
            tvTitle.text = getString(R.string.dialog_pelletix_delivery_title)
        }
    }

    private fun bindBrandroomText() {
        with(getBinding()) {
            tvMessage.text = getString(R.string.dialog_pelletix_brandroom_text)
            tvTitle.text = getString(R.string.dialog_pelletix_brandroom_title)
        }
    }

    private fun bindDeliveryWithButton() {
        with(getBinding()) {
            tvMessage.text = getString(R.string.dialog_pelletix_delivery_message)
            tvTitle.text = getString(R.string.dialog_pelletix_delivery_title)
            tvSecondButton.visible()
        }
    }


    private fun expandSheet(it: DialogInterface) {
        // design_bottom_sheet is the Material container that BottomSheetDialog wraps the content
        // in, and its behavior owns the expanded or collapsed state.
        val bottomSheet = (it as BottomSheetDialog).findViewById<View>(
            R.id.design_bottom_sheet
        )
        BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setPositiveListener(listener: (() -> Unit)?) {
        positiveListener = listener
    }

    fun setNegativeListener(listener: (() -> Unit)?) {
        negativeListener = listener
    }
}
