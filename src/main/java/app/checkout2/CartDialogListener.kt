package app.checkout2

import com.lannenia.mioxxo.utils.CustomDialogFragment

/**
 * Dialog listener that acts on the cart of the enclosing [CheckoutFragment].
 */
class CartDialogListener(private val checkout: CheckoutFragment) :
    CustomDialogFragment.CustomDialogListener {

    /**
     * The positive button clears the cart through the view model only.
     */
    override fun positiveButtonClickListener() {
        checkout.getCartViewModelStatic().clearAllProducts()
    }

    override fun negativeButtonClickListener() {
        val vm = checkout.getCartViewModelStatic()
        val adapter = checkout.getCartAdapter()
        // toMutableList copies both lists, so the saved products survive the clear() calls below.
        val regularList = adapter.getProducts().toMutableList()
        val mixList = checkout.getMixAndMatchAdapter().getProducts().toMutableList()
        vm.saveProducts(regularList + mixList)
        adapter.clear()
        checkout.getMixAndMatchAdapter().clear()
        checkout.applyEmptyState(true)
        checkout.refreshTotalsStatic()
        checkout.getListener()?.onCartCleared()
    }
}
