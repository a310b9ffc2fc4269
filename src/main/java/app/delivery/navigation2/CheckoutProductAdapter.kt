/*
 * Shows checkout line items as RecyclerView rows, one row per item inflated from
 * checkout_product_item. Assigning products replaces the list and redraws every row. Each bind
 * loads the product image through Glide, then fills in the name, line total and quantity.
 */
package app.delivery.navigation2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.orders.model.LineItems
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

class CheckoutProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list calls notifyDataSetChanged, so every visible row rebinds; adding to or
     * removing from the current list in place does not run this setter and does not notify.
     */
    var products: ArrayList<LineItems> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkout_product_item, parent, false)
        return CheckoutProductViewHolder(view)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one view type is created, so the holder is always a CheckoutProductViewHolder and
        // the cast holds.
        val item = products[position]
        (holder as CheckoutProductViewHolder).bindProduct(item)
    }

    inner class CheckoutProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindProduct(product: LineItems) {
            with(itemView) {
                val options = RequestOptions().apply {
                    placeholder(context.getDrawable(R.drawable.icono_placeholder_featured_products))
                    error(context.getDrawable(R.drawable.icono_placeholder_featured_products))
                }

                Glide
                    .with(this)
                    .load(product.product.image)
                    .apply(options)
                    .into(findViewById<ImageView>(ViewIds.imageProductCheckoutItem))

                findViewById<TextView>(ViewIds.textProductNameCheckoutItem).text = product.product.name
                // The line total uses priceOffer when discount is above zero and price otherwise,
                // times quantity; e.g. priceOffer 20 with quantity 3 shows the formatted 60.
                applyDecimalFormat(findViewById(ViewIds.textProductPriceCheckoutItem), (if(product.product.discount>0) product.product.priceOffer else product.product.price)*product.quantity)
                findViewById<TextView>(ViewIds.textQuantityCheckoutItem).text = product.quantity.toString()
            }
        }
    }
}
