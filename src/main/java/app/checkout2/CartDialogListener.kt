/*
 * Handles the two buttons of a cart dialog for a CheckoutFragment. Positive calls
 * deleteAllProducts on the cart view model. Negative saves the regular and mix-and-match lists as
 * one list, then empties both adapters and updates the screen.
 */
package app.checkout2

import com.lannenia.mioxxo.utils.CustomDialogFragment

/**
 * Dialog listener that acts on the cart of the enclosing [CheckoutFragment].
 */
class CartDialogListener(private val checkout: CheckoutFragment) :
    CustomDialogFragment.CustomDialogListener {

    override fun positiveButtonClickListener() {
        checkout.cartViewModel.deleteAllProducts()
    }

    override fun negativeButtonClickListener() {
        val vm = checkout.cartViewModel
        val adapter = checkout.cartListAdapter
        val regularList = adapter.products.toMutableList()
        val mixList = checkout.mixAndMatchAdapter.products.toMutableList()
        // Both lists are copied before the adapters are cleared below, so the save still gets
        // every product.
        vm.saveProducts(regularList + mixList)
        adapter.clear()
        checkout.mixAndMatchAdapter.clear()
        checkout.showEmptyCartState(true)
        checkout.refreshTotals()
        checkout.listener?.onCartChanged()
    }
}
