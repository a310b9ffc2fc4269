/*
 * Renders e-commerce line items as RecyclerView rows, reusing the checkout_product_item layout and
 * the same view ids as the checkout list. Setting products swaps the list and refreshes all rows.
 * Binding loads the image through Glide, then fills in the name, line total and quantity.
 */
package app.delivery.navigation2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.ecommerce.model.LineItemsEcommerce
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

class EcommerceProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only assigning a whole new list triggers notifyDataSetChanged; changes made inside the
     * current list are not announced.
     */
    var products: ArrayList<LineItemsEcommerce> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkout_product_item, parent, false)
        return EcommerceProductViewHolder(view)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = products[position]
        (holder as EcommerceProductViewHolder).bindProduct(item)
    }

    inner class EcommerceProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindProduct(product: LineItemsEcommerce) {
            with(itemView) {
                // The same drawable is used as the placeholder while loading and as the image when
                // the load fails.
                val options = RequestOptions().apply {
                    placeholder(context.getDrawable(R.drawable.icono_placeholder_featured_products))
                    error(context.getDrawable(R.drawable.icono_placeholder_featured_products))
                }

                Glide
                    .with(this)
                    .load(product.product.image)
                    .apply(options)
                    .into(findViewById<ImageView>(app.resources.ViewIds.imageProductCheckoutItem))

                findViewById<TextView>(app.resources.ViewIds.textProductNameCheckoutItem).text = product.product.name
                // Discounted items (discount above zero) are priced at priceOffer; e.g. priceOffer
                // 45 and quantity 2 show the formatted 90, while an undiscounted price 50 would
                // show 100.
                applyDecimalFormat(findViewById(app.resources.ViewIds.textProductPriceCheckoutItem), (if(product.product.discount>0) product.product.priceOffer else product.product.price)*product.quantity)
                findViewById<TextView>(app.resources.ViewIds.textQuantityCheckoutItem).text = product.quantity.toString()
            }
        }
    }
}
