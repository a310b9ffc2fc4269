/*
 * Bottom sheet that lets the user pick one sort filter for RFCs: "az", "za", "desc" or "asc". The
 * previous choice arrives through the fragment arguments and is shown by checking the matching
 * radio button. The choice is delivered to the listener from onDismiss, so Apply, back and swipe
 * all report it. The clear link is greyed out and not clickable while nothing is chosen, and it
 * becomes active after any pick.
 */
package app.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.resources.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import kotlin.jvm.JvmStatic
import ui.filter.FilterTypeListener

class RfcFilterBottomSheet : BottomSheetDialogFragment() {
    /**
     * Holds "az", "za", "desc" or "asc"; it is "" after clearing and null when no argument was
     * given.
     */
    private var selectedFilter: String? = null
    /**
     * Only set by setListener; if it is never set, dismissal reports nothing.
     */
    private var listener: FilterTypeListener? = null

    companion object {
        @JvmStatic
        fun newInstance(previousSelectedFilter: String): RfcFilterBottomSheet {
            val dialog = RfcFilterBottomSheet()
            val bundle = Bundle().apply {
                // The key must match the one read back in onCreate.
                putString("PreviousFilter", previousSelectedFilter)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            selectedFilter = it.getString("PreviousFilter")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Once shown, the dialog is opened fully expanded rather than at the default peek height.
        dialog.setOnShowListener { expandBottomSheet(it) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_filter_r_f_cs_bottom_sheet_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped when either value is null. After Clear, selectedFilter is "" and the listener is
        // still called with "". For example, picking Z–A and then swiping away reports "za".
        listener?.let { selectedFilter?.let { onFilterTypeSelected -> it.onFilterSelected(onFilterTypeSelected) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        // Covers both null and "".
        if (selectedFilter.isNullOrEmpty()) {
            requireView().findViewById<TextView>(ViewIds.txtViewClearFilters).let { txtClear ->
                txtClear.setTextColor(resources.getColor(R.color.unitednationsblue_50))
                txtClear.isClickable = false
            }
        }

        // Runs before the change listeners are attached, so restoring the check does not trigger
        // onRadioChecked or enable the clear link.
        restoreSelection()

        requireView().findViewById<RadioButton>(ViewIds.rdBtnAZRFCs).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<RadioButton>(ViewIds.rdBtnZARFCs).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<RadioButton>(ViewIds.rdBtnRecentDateRFCs).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<RadioButton>(ViewIds.rdBtnOlderDateRFCs).setOnCheckedChangeListener(checkChangeListener)

        requireView().findViewById<AppCompatButton>(ViewIds.btnApplyFilter).setOnClickListener(::onApplyClick)
        requireView().findViewById<TextView>(ViewIds.txtViewClearFilters).setOnClickListener(::onClearFiltersClick)
    }

    private fun restoreSelection() {
        // Null, "" or unknown values fall back to checking the recent-date button, but
        // selectedFilter is left unchanged, so nothing is reported unless the user picks a filter.
        when (selectedFilter) {
            "az" -> requireView().findViewById<RadioButton>(ViewIds.rdBtnAZRFCs).isChecked = true
            "za" -> requireView().findViewById<RadioButton>(ViewIds.rdBtnZARFCs).isChecked = true
            "desc" -> requireView().findViewById<RadioButton>(ViewIds.rdBtnRecentDateRFCs).isChecked = true
            "asc" -> requireView().findViewById<RadioButton>(ViewIds.rdBtnOlderDateRFCs).isChecked = true
            else -> requireView().findViewById<RadioButton>(ViewIds.rdBtnRecentDateRFCs).isChecked = true
        }
    }

    fun setListener(listener: FilterTypeListener) {
        this.listener = listener
    }

    /**
     * Property initialisers run at construction, so this is ready before setupListeners runs in
     * onViewCreated.
     */
    private val checkChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onRadioChecked(buttonView, isChecked)
    }

    private fun onClearFiltersClick(view: View) {
        requireView().let { rootView ->
            rootView.findViewById<RadioButton>(ViewIds.rdBtnRecentDateRFCs).isChecked = true
            rootView.findViewById<TextView>(ViewIds.txtViewClearFilters).let { txtClear ->
                txtClear.setTextColor(resources.getColor(R.color.unitednationsblue_50))
                txtClear.isClickable = false
            }
            // Uses "" rather than null so that onDismiss still notifies the listener with the
            // cleared state.
            selectedFilter = ""
        }
    }

    private fun onRadioChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // Each switch fires twice, once unchecking the old button and once checking the new one.
        // Only the checked event is handled.
        if (isChecked) {
            requireView().let { rootView ->
                when (buttonView.id) {
                    rootView.findViewById<RadioButton>(ViewIds.rdBtnAZRFCs).id -> {
                        selectedFilter = "az"
                    }
                    rootView.findViewById<RadioButton>(ViewIds.rdBtnZARFCs).id -> {
                        selectedFilter = "za"
                    }
                    rootView.findViewById<RadioButton>(ViewIds.rdBtnRecentDateRFCs).id -> {
                        selectedFilter = "desc"
                    }
                    rootView.findViewById<RadioButton>(ViewIds.rdBtnOlderDateRFCs).id -> {
                        selectedFilter = "asc"
                    }
                }
                // Unchecking the other buttons fires onRadioChecked with isChecked false, which
                // returns early.
                updateRadioButtons(buttonView.id)
                rootView.findViewById<TextView>(ViewIds.txtViewClearFilters).let { txtClear ->
                    txtClear.setTextColor(resources.getColor(R.color.unitednationsblue))
                    txtClear.isClickable = true
                }
            }
        }
    }

    /**
     * This prevents having multiple radio buttons selected
     * @param id of checked radio button
     */
    private fun updateRadioButtons(id: Int) {
        requireView().let { rootView ->
            rootView.findViewById<RadioButton>(ViewIds.rdBtnAZRFCs).let { rdBtn ->
                if(id != rdBtn.id) {
                    rdBtn.isChecked = false
                }
            }
            rootView.findViewById<RadioButton>(ViewIds.rdBtnZARFCs).let { rdBtn ->
                if(id != rdBtn.id) {
                    rdBtn.isChecked = false
                }
            }
            rootView.findViewById<RadioButton>(ViewIds.rdBtnRecentDateRFCs).let { rdBtn ->
                if(id != rdBtn.id) {
                    rdBtn.isChecked = false
                }
            }
            rootView.findViewById<RadioButton>(ViewIds.rdBtnOlderDateRFCs).let { rdBtn ->
                if(id != rdBtn.id) {
                    rdBtn.isChecked = false
                }
            }
        }
    }

    /**
     * Modify the default bottomSheet behavior to start in expanded state
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).findViewById<View>(com.lannenia.mioxxo.R.id.design_bottom_sheet)!!.let { bottomSheetView ->
            BottomSheetBehavior.from(bottomSheetView).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onApplyClick(view: View) {
        // Does not notify directly; dismissing leads to onDismiss, which delivers the selection.
        dismiss()
    }
}
