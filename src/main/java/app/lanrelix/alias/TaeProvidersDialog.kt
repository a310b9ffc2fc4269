/*
 * Shows a list of TAE operators as a three-column grid in a bottom sheet and reports the one the
 * user taps. newInstance stores the operators in the argument bundle, and onActivityCreated reads
 * them back through populateOperators to fill the grid. Tapping an operator passes it to the
 * listener given to setListener and then closes the sheet. When the dialog is shown, the sheet
 * opens half expanded.
 */
package app.lanrelix.alias

import app.payments.adapters.OperatorAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponseData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.TAEProvidersDialogListenerInterface
import kotlinx.android.synthetic.main.fragment_quick_payments_t_a_e_providers_list_dialog.*

class TaeProvidersDialog : BottomSheetDialogFragment() {

    // Must be set through setListener before the user can tap an operator, because the tap handler
    // reads it without a check.
    private lateinit var filterListener: TAEProvidersDialogListenerInterface
    private lateinit var taeOperators: TAEOperatorsResponseData

    // Called from the show listener, when the sheet's container view exists.
    private fun expandSheet(dialog: DialogInterface?) {
        val sheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(sheet!!)
        // Half expanded is the intermediate resting height that BottomSheetBehavior defines
        // between collapsed and expanded.
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A sheet the system recreated has lost its listener, so it closes at once.
        if (savedInstanceState != null) return dismiss()
        populateOperators()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener {
            expandSheet(it)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_quick_payments_t_a_e_providers_list_dialog,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateOperators() {
        // The cast is to a non-null type, so the sheet fails here if it was not created through
        // newInstance and the key is missing.
        taeOperators = arguments?.getSerializable("TAE_OPERATORS_OBJECT_PARAMS") as TAEOperatorsResponseData

        val context = requireContext()
        // Three columns, so for example 7 operators fill rows of 3, 3 and 1.
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        val adapter = OperatorAdapter(context, onItemClick = {
            filterListener.onFilterApplied(it)
            dismiss()
        })

        rvTAEProvidersList.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        // The data is handed over after the adapter is attached, so the grid draws it on its next
        // layout pass.
        adapter.setOperators(taeOperators.operators)
    }

    // The stored listener is replaced on each call; only the last one set receives taps.
    fun setListener(filterListener: TAEProvidersDialogListenerInterface) {
        this.filterListener = filterListener
    }

    companion object {
        fun newInstance(operatorsList: TAEOperatorsResponseData) =
            TaeProvidersDialog().apply {
                arguments = Bundle().apply {
                    // Uses the same key that populateOperators reads back.
                    putSerializable("TAE_OPERATORS_OBJECT_PARAMS", operatorsList)
                }
            }
    }
}
