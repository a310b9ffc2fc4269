package app.invoices.nav

import androidx.fragment.app.FragmentManager
import app.filter.AddRfcFragment
import app.filter.ConfirmDeleteRfcDialog
import app.filter.MyRfcsFragment
import app.filter.RfcDetailBottomSheet
import app.filter.RfcFilterBottomSheet
import app.invoices.ui.AskForInvoiceFragment
import app.invoices.ui.GeneratedInvoicesFragment
import app.invoices.ui.InvoiceDetailSheet
import app.invoices.ui.InvoiceFilterSheet
import com.eldevex.oxxo_core.invoices.model.InvoicesModels
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import ui.filter.FilterTypeListener
import javax.inject.Inject

/**
 * Shows the invoice and RFC screens of MyInvoicesActivity in invoicesActivityContainer, and its
 * sheets and dialogs over them. The fragment manager is read on each call, so the navigator can
 * be built before the activity is created.
 */
class InvoicesNavigator @Inject constructor(private val myInvoicesActivity: MyInvoicesActivity) {

    private val fragmentManager: FragmentManager
        get() = myInvoicesActivity.supportFragmentManager

    fun showAskForInvoiceScreen() {
        navigateToSingleFragment(
            fragmentManager, AskForInvoiceFragment(), "AskForInvoiceFragment",
            false, R.id.invoicesActivityContainer
        ).commitAllowingStateLoss()
    }

    fun showMyRfcsScreen() {
        navigateToSingleFragment(
            fragmentManager, MyRfcsFragment(), "MyRfcsFragment",
            false, R.id.invoicesActivityContainer
        ).commitAllowingStateLoss()
    }

    fun showGeneratedInvoicesScreen() {
        navigateToSingleFragment(
            fragmentManager, GeneratedInvoicesFragment(), "GeneratedInvoicesFragment",
            false, R.id.invoicesActivityContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Opened over the RFC list; back returns to it. The list reloads when the new RFC is saved,
     * through the view model both screens share.
     */
    fun showAddNewRfcScreen() {
        navigateToSingleFragment(
            fragmentManager, AddRfcFragment.newInstance("comesFromMyRfcs", null), "AddNewRFCFragment",
            true, R.id.invoicesActivityContainer
        ).commitAllowingStateLoss()
    }

    fun showFilterRfcsSheet(currentFilter: String, listener: FilterTypeListener) {
        RfcFilterBottomSheet.newInstance(currentFilter).also {
            it.setListener(listener)
            it.show(fragmentManager, "RfcFilterBottomSheet")
        }
    }

    fun showRfcDetailSheet(rfcData: RFCData) {
        RfcDetailBottomSheet.newInstance(rfcData).show(fragmentManager, "RfcDetailBottomSheet")
    }

    fun showConfirmDeleteRfcDialog(rfcValue: String) {
        ConfirmDeleteRfcDialog.newInstance(rfcValue).show(fragmentManager, "ConfirmDeleteRfcDialog")
    }

    fun showInvoiceDetailSheet(invoicesModels: InvoicesModels) {
        InvoiceDetailSheet.newInstance(invoicesModels).show(fragmentManager, "InvoiceDetailSheet")
    }

    fun showInvoiceFilterSheet() {
        InvoiceFilterSheet().show(fragmentManager, "InvoiceFilterSheet")
    }
}
