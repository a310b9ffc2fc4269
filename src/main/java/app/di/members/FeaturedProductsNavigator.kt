/*
 * Handles navigation inside the featured products activity with that activity's fragment manager,
 * which is captured once when the class is built. Each open method places a single fragment into
 * featuredProductsFragmentContainer through navigateToSingleFragment. Each show method adds a
 * dialog fragment by tag in a plain transaction with no container. Every transaction is committed
 * with commitAllowingStateLoss, so a call made after the activity has saved its state does not
 * throw, but that change may not be restored later.
 */
package app.di.members

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import app.checkout5.LoginDialogFragment
import app.dashboard3.DeliveryHomeFragment
import app.dashboard3.DeliveryHomeFragment2
import app.ui.dialog.EvaluateOrderDialogFragment
import javax.inject.Inject

class FeaturedProductsNavigator @Inject constructor(featuredProductsActivity: FeaturedProductsActivity) {
    /**
     * Belongs to the injected activity, so this navigator works only while that activity's
     * fragment manager is usable.
     */
    private val fragmentManager: FragmentManager

    init {
        fragmentManager = featuredProductsActivity.supportFragmentManager
    }

    /**
     * Shows DeliveryHomeFragment2 filtered to one category, under the "FEATURED PRODUCTS" tag that
     * the product and coverage methods also use.
     */
    fun openCategoryProducts(categoryID: String) {
        navigateToSingleFragment(
            fragmentManager,
            DeliveryHomeFragment2.newInstanceForCategory(categoryID),
            "FEATURED PRODUCTS",
            false,
            R.id.featuredProductsFragmentContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Uses the same container, tag and flag as openCategoryProducts, but passes a product id
     * instead of a category id.
     */
    fun openProductDetail(productID: String) {
        navigateToSingleFragment(
            fragmentManager,
            DeliveryHomeFragment2.newInstanceForProduct(productID),
            "FEATURED PRODUCTS",
            false,
            R.id.featuredProductsFragmentContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Passes false together with both ids to newInstanceForRoot and shows the result in the same
     * container.
     */
    fun openCoverageCategory(coverage_id: String, idCategory: String) {
        navigateToSingleFragment(
            fragmentManager,
            DeliveryHomeFragment2.newInstanceForRoot(false, coverage_id, idCategory),
            "FEATURED PRODUCTS",
            false,
            R.id.featuredProductsFragmentContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Unlike the other open methods, this one builds DeliveryHomeFragment rather than
     * DeliveryHomeFragment2 and uses the "FEATURED_PRODUCTS_SUPER" tag. A call with no arguments
     * passes three empty strings.
     */
    fun openSuperCoverage(coverage_id: String = "", parent_id: String = "", estimated_time: String = "") {
        navigateToSingleFragment(
            fragmentManager,
            DeliveryHomeFragment.newInstance(false, coverage_id, parent_id, estimated_time),
            "FEATURED_PRODUCTS_SUPER",
            false,
            R.id.featuredProductsFragmentContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Empty button titles are the defaults. The listener is set on the instance before the
     * transaction, so it is in place by the time the dialog is shown.
     */
    fun showCustomDialog(
        title: String, message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        cancelable: Boolean = true
    ) {
        // Passes true as the fifth argument to newInstance, where showDatedDialog passes false.
        val dialogFragment: DialogFragment = CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            true,
            cancelable
        )
        (dialogFragment as CustomDialogFragment).setListener(listener)
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialogFragment, "CUSTOM_DIALOG")
        transaction.commitAllowingStateLoss()
    }

    /**
     * setGuestUser is called before the add, so the dialog is already in guest mode when it is
     * first shown.
     */
    fun showLoginDialog() {
        val dialogFragment: DialogFragment = LoginDialogFragment.create()
        (dialogFragment as LoginDialogFragment).setGuestUser()
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialogFragment, "LOGIN_DIALOG")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Because listener and dateclosedorder have no defaults, a caller that skips the button titles
     * must pass the later arguments by name, for example listener = l, dateclosedorder = d.
     */
    fun showDatedDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: EvaluateOrderDialogFragment.DialogActionListener,
        cancelable: Boolean = true,
        dateclosedorder: String
    ) {
        val dialogFragment = EvaluateOrderDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            false,
            cancelable,
            dateclosedorder
        )
        dialogFragment.setListener(listener)
        val transaction = fragmentManager.beginTransaction()
        // Reuses the "CUSTOM_DIALOG" tag from showCustomDialog, so looking up that tag can return
        // either kind of dialog.
        transaction.add(dialogFragment, "CUSTOM_DIALOG")
        transaction.commitAllowingStateLoss()
    }
}
