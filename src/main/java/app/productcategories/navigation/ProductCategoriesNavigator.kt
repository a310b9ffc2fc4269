/*
 * Handles screen changes for the product categories activity. Each open method builds a fragment
 * and passes it to navigateToSingleFragment with a tag, a back-stack flag and the
 * statesFlowContainer id. Each show method adds a dialog fragment under a fixed tag. All of them
 * use the one FragmentManager taken from the injected activity and commit with
 * commitAllowingStateLoss. That call lets a commit made after the activity saved its state go
 * through instead of throwing, but the change is lost if that saved state is later restored.
 */
package app.productcategories.navigation

import androidx.fragment.app.FragmentManager
import app.checkout5.LoginDialogFragment
import app.favorites.FavoritesFragment
import com.eldevex.oxxo_core.delivery.product_detail.Promotion
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.ui.delivery.categories.fragment.BPOProductsListFragment
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import evvarix.ui.EvvaRixSheet
import subcategories.ProductCategoriesFragment
import subcategories.SubCategoriesFragment
import javax.inject.Inject

class ProductCategoriesNavigator @Inject constructor(
    productCategoriesActivity: ProductCategoriesActivity
) {
    /**
     * This is taken once at construction, so every call acts on the fragments of the activity
     * instance that was injected.
     */
    private val fragmentManager: FragmentManager = productCategoriesActivity.supportFragmentManager


    fun openProductsByPromotion(
        promotion: Promotion
    ) {
        fragmentManager.navigateToSingleFragment(
            BPOProductsListFragment.newInstance(
               promotion
            ),
            "BPOProductsListFragment",
            false,
            R.id.statesFlowContainer
        ).commitAllowingStateLoss()
    }

    fun openFavoriteProducts() {
        fragmentManager.navigateToSingleFragment(
            FavoritesFragment(),
            "FAVORITE PRODUCTS",
            false,
            R.id.statesFlowContainer
        ).commitAllowingStateLoss()
    }

    fun openProductCategories(categoriesRewardsEnabled : Boolean) {
        fragmentManager.navigateToSingleFragment(
            ProductCategoriesFragment(categoriesRewardsEnabled),
            "PRODUCT CATEGORIES",
            false,
            R.id.statesFlowContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Only this method and openProductsByCategory let the caller put the change on the back stack;
     * the other open methods always pass false.
     */
    fun openSubcategory(
        category: ProductCategories,
        subCategory: String,
        subCategoryId: String?,
        addToBackStack: Boolean = false
    ) {
        fragmentManager.navigateToSingleFragment(
            SubCategoriesFragment.newInstanceWithSubCategory(category, subCategory, subCategoryId),
            "SUBCATEGORY",
            addToBackStack,
            R.id.statesFlowContainer
        ).commitAllowingStateLoss()

    }

    fun openProductsByCategory(
        category: ProductCategories,
        addToBackStack: Boolean = false
    ) {
        fragmentManager.navigateToSingleFragment(
            SubCategoriesFragment.newInstance(category),
            "PRODUCTS BY CATEGORIES",
            addToBackStack,
            R.id.statesFlowContainer
        ).commitAllowingStateLoss()
    }


    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener
    ) {
        val dialog = CustomDialogFragment
            .newInstance(
                title,
                message,
                positiveButtonTitle,
                negativeButtonTitle,
                true
            )
        dialog.setCustomDialogListener(listener)
        // The dialog is added without a container id, since a dialog fragment shows in its own
        // window. Its listener was already set on the line above.
        fragmentManager.beginTransaction().run {
            add(dialog, "CUSTOM_DIALOG")
            commitAllowingStateLoss()
        }
    }

    fun showLoginDialog() {
        // setGuestUser is called before the transaction is even built, so the dialog has it from
        // its first lifecycle step.
        LoginDialogFragment.create().apply {
            setGuestUser()
        }.also { dialog ->
            fragmentManager.beginTransaction().run {
                add(dialog, "LOGIN_DIALOG")
                commitAllowingStateLoss()
            }
        }
    }

    fun showFilterDialog(
        orderType: String,
        currentMin : Int,
        currentMax : Int,
        maxPointsAvailable : Int,
        orderPriority : String,
        filterListener : OxxoFilterListenerInterface
    ) {
        EvvaRixSheet.newInstance(
            orderType,
            currentMin,
            currentMax,
            maxPointsAvailable,
            true,
            orderPriority
        ).also {
            fragmentManager.beginTransaction().run {
                add(it, "OxxoFilterDialog")
                commitAllowingStateLoss()
            }
            // The listener is set after commitAllowingStateLoss, which only schedules the
            // transaction, so it is in place before the sheet is attached.
            it.setFilterListener(filterListener)
        }

    }

}
