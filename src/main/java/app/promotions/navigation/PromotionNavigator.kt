/*
 * Switches promotion screens inside the promotionCategoriesContainer of
 * PromotionsCategoriesActivity, using that activity's FragmentManager. Each method builds a
 * fragment and passes it to navigateToSingleFragment with a tag and a back-stack flag. It then
 * commits the returned transaction with commitAllowingStateLoss. Only openPromotionsByCategory
 * lets the caller choose whether the change goes on the back stack. The other methods always pass
 * false.
 */
package app.promotions.navigation

import androidx.fragment.app.FragmentManager
import app.coupon.dialog2.PromotionCategoriesFragment
import app.coupon.dialog2.PromotionDetailFragment
import app.coupon.dialog2.PromotionsByCategoryFragment
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

/**
 * The navigator is bound to the injected activity instance, and fragmentManager is read once when
 * the navigator is constructed.
 */
class PromotionNavigator @Inject constructor(promotionCategoriesActivity: PromotionsCategoriesActivity) {

    val fragmentManager: FragmentManager = promotionCategoriesActivity.supportFragmentManager;

    /**
     * Shows the detail from a full Promotion. It shares the "InStorePromotionDetail" tag with
     * openPromotionDetailById.
     */
    fun openPromotionDetail(promo: Promotion) {
        val fragmentTransaction = fragmentManager
                .navigateToSingleFragment(
                        fragment = PromotionDetailFragment.newInstance(promo),
                        fragmentTag = "InStorePromotionDetail",
                        addToBackStack = false,
                        fragmentContainerId = R.id.promotionCategoriesContainer)
        // commitAllowingStateLoss does not throw if the activity state has already been saved. The
        // transaction can then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Builds the detail fragment from only an id, leaving it to the fragment to obtain the
     * promotion.
     */
    fun openPromotionDetailById(promoID: String) {
        val fragmentTransaction = fragmentManager
                .navigateToSingleFragment(
                        fragment = PromotionDetailFragment.newInstanceWithPromoId(promoID),
                        fragmentTag = "InStorePromotionDetail",
                        addToBackStack = false,
                        fragmentContainerId = R.id.promotionCategoriesContainer)
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun openPromotionCategories() {
        val fragmentTransaction = fragmentManager
                .navigateToSingleFragment(
                        fragment = PromotionCategoriesFragment(),
                        fragmentTag = "PROMOTION CATEGORIES",
                        addToBackStack = false,
                        fragmentContainerId = R.id.promotionCategoriesContainer)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * With addToBackStack true, pressing back returns to the screen that was shown before this
     * one.
     */
    fun openPromotionsByCategory(promotionsCategory: PromotionCategories, addToBackStack:Boolean) {
        val fragmentTransaction = fragmentManager
                .navigateToSingleFragment(
                        fragment = PromotionsByCategoryFragment.newInstance(promotionsCategory),
                        fragmentTag = "InStorePromotionsByCategory",
                        addToBackStack = addToBackStack,
                        fragmentContainerId = R.id.promotionCategoriesContainer)
        fragmentTransaction.commitAllowingStateLoss()
    }

}
