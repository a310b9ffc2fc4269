/*
 * Opens the emerging products sheet for a promotion over the product detail screen, using the
 * fragment manager captured from the injected activity.
 */
package app.di.members

import androidx.fragment.app.FragmentManager
import com.eldevex.oxxo_core.delivery.product_detail.Promotion
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import evvarix.ui.EmergingBpoProductsSheet
import javax.inject.Inject

class ProductDetailNavigator @Inject constructor(productDetailActivity: ProductDetailActivity) {
    private val fragmentManager: FragmentManager

    init {
        fragmentManager = productDetailActivity.supportFragmentManager
    }

    /**
     * Adds the sheet by tag with no container and commits with state loss allowed, so a call made
     * after the state is saved does not throw.
     */
    fun showEmergingBpoProducts(promotion: Promotion) {
        val dialogFragment = EmergingBpoProductsSheet.newInstance(
            promotion
        )
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialogFragment, "EmergingBPOProductsListFragment")
        transaction.commitAllowingStateLoss()
    }
}
