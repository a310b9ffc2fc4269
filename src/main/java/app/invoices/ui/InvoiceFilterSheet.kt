/*
 * Lets the user pick one of four sort orders for the invoice history and applies it. On open, the
 * radio button matching the stored preference is checked, and only then are the listeners
 * attached. The four buttons are kept mutually exclusive by hand: each listener clears all of
 * them, then re-checks its own. Applying turns the checked button into a short code, stores it in
 * the preferences, asks the activity-scoped view model to reload the history with it, and
 * dismisses the sheet.
 */
package app.invoices.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.billing.InvoiceViewModel2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import app.invoices.nav.InvoicesNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import javax.inject.Inject

class InvoiceFilterSheet : BottomSheetDialogFragment(), ScreenTrackable {

    @Inject
    lateinit var filterPresenter: InvoicesNavigator
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this is the same InvoiceViewModel2 instance that other fragments
     * of that activity get, and the reload it starts outlives this sheet.
     */
    private val viewModelLazy: Lazy<InvoiceViewModel2> = lazy { ViewModelProviders.of(requireActivity(), viewModelFactory).get(InvoiceViewModel2::class.java) }
    private fun expandBottomSheet(it: DialogInterface?) {
        val d = (it as BottomSheetDialog)
        val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onAToZChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // resetSelections unchecks the other buttons, which fires their listeners with false;
        // returning early keeps those calls from doing anything.
        if (!isChecked) return
        resetSelections()
        requireView().findViewById<RadioButton>(ViewIds.rbAToZInvoice).isChecked = true
        updateButtonsState()
    }

    private fun onZToAChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!isChecked) return
        resetSelections()
        requireView().findViewById<RadioButton>(ViewIds.rbZToAInvoice).isChecked = true
        updateButtonsState()
    }

    private fun onMinusToMajorChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!isChecked) return
        resetSelections()
        requireView().findViewById<RadioButton>(ViewIds.rbMinusToMajorInvoice).isChecked = true
        updateButtonsState()
    }

    private fun onMajorToMinorChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!isChecked) return
        resetSelections()
        requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked = true
        updateButtonsState()
    }

    private fun onCleanFilterClick(v: View?) {
        // Clearing restores the default major-to-minor order and applies it at once, with the
        // loading flag set to false rather than true.
        resetSelections()
        requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked = true
        viewModel.setLoading(false)
        applyFilter()

    }

    private fun onApplyFilterClick(v: View?) {
        // The loading flag is set before applyFilter so it is already on when loadHistory starts.
        viewModel.setLoading(true)
        applyFilter()
    }

    private fun applyFilter() {
        // Later checks overwrite earlier ones, e.g. with only Z-to-A checked the code is "za"; if
        // none is checked the empty string is sent and stored, and setupViews later maps it back
        // to "desc".
        var filter = ""
        if (requireView().findViewById<RadioButton>(ViewIds.rbAToZInvoice).isChecked) filter = "az"
        if (requireView().findViewById<RadioButton>(ViewIds.rbZToAInvoice).isChecked) filter = "za"
        if (requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked) filter = "desc"
        if (requireView().findViewById<RadioButton>(ViewIds.rbMinusToMajorInvoice).isChecked) filter = "asc"
        viewModel.loadHistory(filter)
        // Stored so the next time the sheet opens, setupViews preselects the same button.
        session.filterInvoice = filter
        dismiss()
    }

    private fun setupViews() {
        resetSelections()
        // Any stored value other than the four codes, including an empty one, falls back to
        // major-to-minor ("desc").
        when (session.filterInvoice) {
            "az" -> requireView().findViewById<RadioButton>(ViewIds.rbAToZInvoice).isChecked = true
            "za" -> requireView().findViewById<RadioButton>(ViewIds.rbZToAInvoice).isChecked = true
            "asc" -> requireView().findViewById<RadioButton>(ViewIds.rbMinusToMajorInvoice).isChecked = true
            "desc" -> requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked = true
            else -> requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked = true
        }
        updateButtonsState()
        // Listeners are attached only after the preselection above, so setting the initial state
        // does not fire the handlers.
        requireView().findViewById<RadioButton>(ViewIds.rbAToZInvoice).setOnCheckedChangeListener(this::onAToZChecked)
        requireView().findViewById<RadioButton>(ViewIds.rbZToAInvoice).setOnCheckedChangeListener(this::onZToAChecked)
        requireView().findViewById<RadioButton>(ViewIds.rbMinusToMajorInvoice).setOnCheckedChangeListener(this::onMinusToMajorChecked)
        requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).setOnCheckedChangeListener(this::onMajorToMinorChecked)
        requireView().findViewById<ConstraintLayout>(ViewIds.btnCleanFilter).setOnClickListener(this::onCleanFilterClick)
        requireView().findViewById<TextView>(ViewIds.buttonApplyFilter).setOnClickListener(this::onApplyFilterClick)
        onSetupComplete()
        onCreateDialog(arguments)
    }

    fun onSetupComplete() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { d -> expandBottomSheet(d) }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_invoice_filter_sheet_dialog, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Both buttons are disabled first; the updateButtonsState call at the end cannot re-enable
     * them because nothing is checked at that point, so callers check a button and then call
     * updateButtonsState again.
     */
    private fun resetSelections() {
        requireView().findViewById<RadioButton>(ViewIds.rbAToZInvoice).isChecked = false
        requireView().findViewById<RadioButton>(ViewIds.rbZToAInvoice).isChecked = false
        requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked = false
        requireView().findViewById<RadioButton>(ViewIds.rbMinusToMajorInvoice).isChecked = false
        requireView().findViewById<ConstraintLayout>(ViewIds.btnCleanFilter).isEnabled = false
        requireView().findViewById<TextView>(ViewIds.buttonApplyFilter).isEnabled = false
        updateButtonsState()
    }

    private fun updateButtonsState() {
        // Counts checked buttons only to decide whether to enable; a count of zero leaves the
        // buttons as they are, since disabling is done in resetSelections.
        var count = 0
        if (requireView().findViewById<RadioButton>(ViewIds.rbAToZInvoice).isChecked) count++
        if (requireView().findViewById<RadioButton>(ViewIds.rbZToAInvoice).isChecked) count++
        if (requireView().findViewById<RadioButton>(ViewIds.rbMajorToMinorInvoice).isChecked) count++
        if (requireView().findViewById<RadioButton>(ViewIds.rbMinusToMajorInvoice).isChecked) count++
        if (count > 0) {
            requireView().findViewById<ConstraintLayout>(ViewIds.btnCleanFilter).isEnabled = true
            requireView().findViewById<TextView>(ViewIds.buttonApplyFilter).isEnabled = true
        }
    }

    private val viewModel: InvoiceViewModel2 get() = viewModelLazy.value
}
