/*
 * Supplies swipe-to-delete for the cart recycler. getSwipeDirs blocks swiping for products whose
 * status is "FREE". onSwiped looks up the swiped product and hands it, with its position, to
 * removeProduct on the fragment.
 */
package app.checkout2

import android.content.Context
import adapters2.CartProductAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MyCartBinding
import com.lannenia.mioxxo.utils.SwipeToDeleteCallback

/**
 * Swipe-to-delete for the cart recycler; free products can't be swiped. The [onSwiped]
 * handler forwards into the enclosing fragment.
 */
class CartSwipeCallback(
    private val binding: MyCartBinding,
    private val checkout: CheckoutFragment,
    context: Context
) : SwipeToDeleteCallback(context) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapter = binding.rvProductsList.adapter as CartProductAdapter
        val product = adapter.getProduct(viewHolder.bindingAdapterPosition)

        // Returning 0 means no swipe direction, so the row cannot be swiped. Any other status
        // keeps the directions defined by SwipeToDeleteCallback.
        return if (product.statusProduct == "FREE") {
            0
        } else {
            super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapter = binding.rvProductsList.adapter as CartProductAdapter
        val product = adapter.getProduct(viewHolder.bindingAdapterPosition)
        // This is the same adapter position used for the lookup, so the fragment receives a
        // matching product and index.
        val index = viewHolder.bindingAdapterPosition

        checkout.removeProduct(product, index)
    }
}
