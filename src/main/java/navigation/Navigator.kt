package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.filter.AddRfcFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.SentInvoiceTopUp
import invoice.TopUpReceiptFragment
import invoice.TransactionHistoryFragment
import invoice.TransactionInvoiceFragment
import invoice.UtilityReceiptFragment
import javax.inject.Inject

/**
 * Places the screens of TransactionHistoryActivity: the history is the root of
 * transactionHistoryContainer; the receipts of a past top-up or bill payment and the invoice are
 * added over it on the back stack.
 */
class Navigator @Inject constructor(private val activity: FragmentActivity) : SentInvoiceTopUp.Navigator {

    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    fun showHistory() {
        showRoot(TransactionHistoryFragment.newInstance(""))
    }

    /** cameFrom is "came_from_push_notification" or "came_from_rewards". */
    fun showHistoryFrom(cameFrom: String) {
        showRoot(TransactionHistoryFragment.newInstance(cameFrom))
    }

    fun openPaymentDetail(orderId: String, providerName: String, providerImage: String, date: String) {
        addOver(UtilityReceiptFragment.newInstance(orderId, providerName, providerImage, date))
    }

    fun openTopUpDetail(orderId: String, carrierName: String) {
        addOver(TopUpReceiptFragment.newInstance(orderId, carrierName))
    }

    fun openInvoice(orderId: String) {
        addOver(TransactionInvoiceFragment.newInstance(orderId))
    }

    /** The add-RFC form of a receipt's billing; the new RFC goes back to callback. */
    override fun showAddNewRfc(comesFrom: String, callback: (rfc: String) -> Unit) {
        addOver(AddRfcFragment.newInstance(comesFrom, callback))
    }

    private fun showRoot(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(R.id.transactionHistoryContainer, fragment, fragment::class.java.simpleName)
            .commit()
    }

    private fun addOver(fragment: Fragment) {
        val tag = fragment::class.java.simpleName
        fragmentManager.beginTransaction()
            .add(R.id.transactionHistoryContainer, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }
}
