/*
 * Dialog listener that, when confirmed, shows the response cart's available products as nearby
 * products and refreshes the featured cart.
 */
package app.dashboard3

import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import com.lannenia.mioxxo.utils.CustomDialogFragment

class CartDialogListener(private val fragment: DeliveryHomeFragment2, private val response: FeaturedProductsResponse) : CustomDialogFragment.CustomDialogListener {
    /**
     * Declining leaves the fragment unchanged.
     */
    override fun negativeButtonClickListener() {
    }

    override fun positiveButtonClickListener() {
        fragment.setNearbyProducts(response.response.cart.available)

        // The feature cart is updated from the fragment's recommendedProducts, not from the
        // response list.
        fragment.updateFeatureCart(fragment.recommendedProducts)
    }
}
