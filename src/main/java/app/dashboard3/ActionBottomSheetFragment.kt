/*
 * Shows a bottom sheet dialog whose layout comes from a view binding and opens fully expanded. Its
 * close button dismisses the sheet and then runs the callback the host set through
 * setOnCloseCallback. The binding exists only between onCreateView and onDestroyView.
 */
package app.dashboard3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R

import app.ui.binding.NoGoodsBrandroomBottomSheetBinding

class ActionBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: NoGoodsBrandroomBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that window.
     */
    private val binding get() = _binding!!
    private var onCloseCallback: (() -> Unit)? = null

    fun setOnCloseCallback(callback: () -> Unit) {
        this.onCloseCallback = callback
    }

    /**
     * Looks up the sheet's container by the material library's id and sets its behavior to
     * expanded, so the sheet opens at full height rather than at a partial peek.
     */
    private fun onSheetShown(di: DialogInterface?) {
        (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
            .let { BottomSheetBehavior.from(it) }.state = (BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener { this@ActionBottomSheetFragment.onSheetShown(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NoGoodsBrandroomBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener {
            dismiss()
            // Runs after dismiss, so the host reacts once the sheet is already closing; with no
            // callback set, the button only dismisses.
            onCloseCallback?.invoke()
        }
    }
}
