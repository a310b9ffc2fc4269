/*
 * Forwards shopping list product changes to the fragment's onProductsInShoppingListChanged, so the
 * fragment can be passed as a plain callback.
 */
package app.dashboard3

import app.shoppinglist2.ProductsInShoppingListUiModel

class ProductsChangedReference(private val fragment: DeliveryHomeFragment2) : (ProductsInShoppingListUiModel) -> Unit {
    override fun invoke(productsUIModels: ProductsInShoppingListUiModel) {
        fragment.onProductsInShoppingListChanged(productsUIModels)
    }
}
