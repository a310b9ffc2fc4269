/*
 * Opens the search screen's product fragment and its dialogs on the search activity's fragment
 * manager. Each dialog is added with its own tag. Every transaction uses commitAllowingStateLoss,
 * so a call after the activity saved its state does not throw, but the change may be lost on
 * restore.
 */
package app.search.dialogs

import app.checkout5.LoginDialogFragment
import app.product.SearchProductsFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import evvarix.ui.EvvaRixSheet
import javax.inject.Inject

class SearchDialogNavigator @Inject constructor(searchProductActivity: SearchProductActivity) {

    private val fragmentManager = searchProductActivity.supportFragmentManager

    fun showProductSearch() {
        // Replaces the container content without a back-stack entry, so Back does not return to
        // the previous fragment.
        fragmentManager.navigateToSingleFragment(SearchProductsFragment(), "SEARCH PRODUCTS", addToBackStack = false, fragmentContainerId = R.id.searchProductsFragmentContainer).commitAllowingStateLoss()
    }

    /**
     * Empty button titles are passed on as-is; how CustomDialogFragment treats them is up to that
     * class.
     */
    fun showCustomDialog(title: String, message: String, positiveButtonTitle: String = "", negativeButtonTitle: String = "", listener: CustomDialogFragment.CustomDialogListener) {
        val dialog = CustomDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle, true)
        dialog.setCustomDialogListener(listener)
        fragmentManager.beginTransaction().add(dialog, "CUSTOM_DIALOG").commitAllowingStateLoss()
    }

    fun showLoginDialog() {
        val loginDialogFragment = LoginDialogFragment.create()
        // The dialog is switched to guest mode before it is shown.
        loginDialogFragment.setGuestUser()
        fragmentManager.beginTransaction().add(loginDialogFragment, "LOGIN_DIALOG").commitAllowingStateLoss()
    }

    fun showFilterDialog(orderType: String, currentMin: Int, currentMax: Int, maxPointsAvailable: Int, orderPriority: String, filterListener: OxxoFilterListenerInterface) {
        val oxxoBottomSheetDialog = EvvaRixSheet.newInstance(orderType, currentMin, currentMax, maxPointsAvailable, true, orderPriority)
        fragmentManager.beginTransaction().add(oxxoBottomSheetDialog, "OxxoFilterDialog").commitAllowingStateLoss()
        // Setting the listener right after commit still precedes the dialog's creation, because
        // commit only schedules the transaction.
        oxxoBottomSheetDialog.setFilterListener(filterListener)
    }

}
