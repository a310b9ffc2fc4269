/*
 * Shows the products of a checkout as rows and totals their prices. The adapter keeps one product
 * list that updateProducts replaces, and both totals and every row bind read from it. Each row
 * picks a discounted or regular price, marks free items, hides price and quantity for alcohol, and
 * shows a mix-and-match badge only when the adapter flag allows it.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.DiffCallBack
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.gone
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import ui.ViewUtils

class ProductCheckoutAdapter(
    private val isMixAndMatchEnabled: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list passed to updateProducts is stored as is, without a copy, so later changes to it by
     * the caller also change what the adapter holds.
     */
    private var products: ArrayList<Product> = ArrayList()

    fun getProducts(): List<Product> {
        // Returns a copy, so callers cannot change the adapter's list through it.
        return products.toList()
    }

    fun getTotalPrice(): Int {
        var total = 0
        for (element in products) {
            // Discounted products add price and the rest add priceOffer, the reverse of
            // getTotalPriceOffer; with price 50, priceOffer 40, quantity 2 and discount 10, this
            // adds 100 and the other total adds 80.
            val priceTemp = if(element.discount > 0){
                element.price
            }else{
                element.priceOffer
            }
            total += priceTemp * element.quantity
        }
        return total
    }

    fun getTotalPriceOffer(): Int {
        var total = 0
        for (element in products) {
            val priceTemp = if(element.discount > 0){
                element.priceOffer
            }else{
                element.price
            }
            total += priceTemp * element.quantity
        }
        return total
    }

    fun updateProducts(products: ArrayList<Product>) {
        // The diff is computed from the old list to the new one before the field is replaced, and
        // the updates are sent after it, so the adapter already reports the new size when
        // RecyclerView applies them.
        val diffCallback = DiffCallBack(this.products, products)
        val diffResults = DiffUtil.calculateDiff(diffCallback)
        this.products = products
        diffResults.dispatchUpdatesTo(this)
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Read once when the holder is created, before any bind changes the color, so a recycled
         * row that showed a free item can get its normal color back.
         */
        private val defaultPriceColors = itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem).textColors

        fun bind(product: Product, isMixAndMatchEnabled: Boolean) {
            val options = RequestOptions()
            options.placeholder(itemView.context.getDrawable(R.drawable.icono_placeholder_featured_products))
            options.error(itemView.context.getDrawable(R.drawable.icono_placeholder_featured_products))

            val mixAndMatchBadge = itemView.findViewById<TextView>(ViewIds.tvMixAndMatchBadge)
            mixAndMatchBadge.isVisible = isMixAndMatchEnabled && product.mixAndMatch

            Glide.with(itemView)
                .load(product.image_cart)
                .apply(options)
                .into(itemView.findViewById<ImageView>(ViewIds.imageProductCheckoutItem))

            itemView.findViewById<TextView>(ViewIds.textProductNameCheckoutItem).text = product.name
            itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem)
                .applyDecimalFormat(
                    amount = if (product.discount > 0) {
                        // With discount above zero the row shows priceOffer times quantity, for
                        // example 40 × 3 = 120; otherwise price times quantity.
                        product.priceOffer * product.quantity
                    } else {
                        product.price * product.quantity
                    }
                )

            itemView.findViewById<TextView>(ViewIds.textQuantityCheckoutItem).text = product.quantity.toString()

            // Runs after the price is set, so "GRATIS" replaces the formatted amount; the else
            // branch resets the color, because a recycled holder may still have the green color.
            if (product.statusProduct == "FREE") {
                itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem).text = "GRATIS"
                ViewUtils.setTextColor(
                    itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem),
                    ContextCompat.getColor(itemView.context, R.color.circular_progress_green)
                )
            } else {
                itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem).setTextColor(defaultPriceColors)
            }

            if (product.statusProduct == "ALCOHOL") {
                itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem).gone()
                itemView.findViewById<TextView>(ViewIds.textQuantityCheckoutItem).gone()
                itemView.findViewById<TextView>(ViewIds.textQuantityNameCheckoutItem3).gone()
            } else {
                itemView.findViewById<TextView>(ViewIds.textProductPriceCheckoutItem).isVisible = true
                itemView.findViewById<TextView>(ViewIds.textQuantityCheckoutItem).isVisible = true
                itemView.findViewById<TextView>(ViewIds.textQuantityNameCheckoutItem3).isVisible = true
            }
        }
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       (holder as ProductCheckoutAdapter.ProductViewHolder).bind(products[position], isMixAndMatchEnabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkout_product_item, parent, false)
        return ProductViewHolder(view)
    }
}
