/*
 * Shows products as RecyclerView cards with price, discount, image, a quantity stepper and cart
 * and shopping-list buttons. Binding stores each row's Product in the root tag, and the listeners
 * set on attach read that tag when clicked, so a recycled row always reports the product it last
 * bound.
 */
package adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemSimilarProductBinding
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.bumptech.glide.Glide

class ProductAdapter(
    private val data: MutableList<Product>,
    private val onItemClick: (Product) -> Unit,
    private val addToCart: (Product) -> Unit,
    private val changeQty: (Product, QuantityChange) -> Unit,
    private val isShoppingListEnabled: Boolean,
    private val addToShoppingList: (Product) -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    inner class ProductViewHolder(val binding: ItemSimilarProductBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Picks prices by discount: with discount 10, price 50 and priceOffer 45, tvPrice shows 45 and
     * tvDiscount shows 50; with discount 0, tvPrice shows 50 and tvDiscount is hidden.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = data[position]

        with (holder.binding) {
            tvName.text = item.name
            tvPrice.applyDecimalFormat(if (item.discount > 0) item.priceOffer else item.price)
            tvDiscount.apply {
                visibility = if (item.discount == 0) View.INVISIBLE else View.VISIBLE
                applyDecimalFormat(if (item.discount > 0) item.price else 0)
            }

            // Null lowStock counts as low stock, so the label shows for true or null and hides
            // only for false.
            tvLastPiece.visibility = if (item.lowStock != false) View.VISIBLE else View.INVISIBLE
            ivProductImage.let {
                Glide.with(it)
                    .load(item.image)
                    .into(it)
            }
            with (hnp) {
                setValue(item.quantity, item.variant.contains("aprox."))
                visibility = if (item.quantity > 0) View.VISIBLE else View.GONE
            }

            // The stepper and the add button swap on quantity: 0 shows only the button, and any
            // positive count shows only the stepper.
            mbAddToCart.visibility = if (item.quantity == 0) View.VISIBLE else View.GONE
            ivShoppingList.visibility = if (isShoppingListEnabled) View.VISIBLE else View.GONE

            // Every click listener reads the item from here, since the listeners hold no product
            // of their own.
            root.tag = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemSimilarProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onViewAttachedToWindow(holder: ProductViewHolder) {
        super.onViewAttachedToWindow(holder)

        with (holder.binding) {
            mbAddToCart.setOnClickListener { addToCart(root.tag as Product) }
            cardView.setOnClickListener { onItemClick(root.tag as Product) }
            hnp.setPlusListener { changeQty(root.tag as Product, QuantityChange.INC) }
            hnp.setMinusListener { changeQty(root.tag as Product, QuantityChange.DEC) }
            ivShoppingList.setOnClickListener { addToShoppingList(root.tag as Product) }
        }
    }

    override fun onViewDetachedFromWindow(holder: ProductViewHolder) {
        super.onViewDetachedFromWindow(holder)

        with (holder.binding) {
            mbAddToCart.setOnClickListener(null)
            cardView.setOnClickListener(null)
            ivShoppingList.setOnClickListener(null)
        }
    }

    /**
     * Finds the first element equal to product, overwrites its quantity on that shared object and
     * rebinds the row; for example, 0 to 1 hides the add button and shows the stepper. Products
     * not in the list are ignored.
     */
    fun updateQuantity(product: Product, quantity: Int) {
        val index = data.indexOf(product)

        if (index != -1) {
            data[index].quantity = quantity
            notifyItemChanged(index)
        }
    }

    /**
     * Direction sent with changeQty; inc holds the step, +1 or -1.
     */
    enum class QuantityChange(val inc: Int) {
        INC(1),
        DEC(-1)
    }
}
