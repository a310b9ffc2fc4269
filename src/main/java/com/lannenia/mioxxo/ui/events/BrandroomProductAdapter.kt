/*
 * Shows a category's products as cards, each with an image, a price, a quantity control and a
 * favorite checkbox. The adapter keeps its own mutable list of Product objects, which addProducts
 * appends to, clearProducts empties and the update methods patch by sku or by position. Each bind
 * loads the image through Glide, fills in the prices and sets fresh click handlers. The add, plus
 * and minus handlers change product.quantity directly on the shared Product object and then report
 * the change to horizontalNumberPickerListener along with categoryPosition and the adapter
 * position. The favorite checkbox only calls the add or remove callbacks, so product.isFavorite
 * changes only when updateFavorite or updateProductAt runs.
 */
package com.lannenia.mioxxo.ui.events

import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.resources.SharedPrefsHelper
import app.resources.ViewIds

import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.playBeepSound
import com.lannenia.mioxxo.utils.visible

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * isLoggedIn and drinkingAge are fixed for the adapter's lifetime and decide whether the add
 * button and the favorite checkbox act or fall back to their other paths.
 */
class BrandroomProductAdapter(
    private val categoryPosition : Int,
    private val isLoggedIn: Boolean,
    private val drinkingAge : Boolean,
    private val productClickListener: (Product, View, Int) -> Unit,
    private val horizontalNumberPickerListener: HorizontalNumberPicker.HorizontalNumberPickerListener,
    private val onAddFavoriteProduct: (Product) -> Unit,
    private val onRemoveFavoriteProduct: (String) -> Unit,
    private val openLoginDialog: () -> Unit,
    private val activity: FragmentActivity,
    private val carboysListener: (product: Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the very Product instances passed to addProducts, so quantity changes made by the
     * handlers are visible to whoever else holds them.
     */
    private var products =ArrayList<Product>()
    override fun getItemCount() = products.size
    private var preferences : SharedPreferences? = null

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list passed to addProducts
     * is never emptied by this call; then the whole view is refreshed.
     */
    fun clearProducts() {
        products = arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * Finds the first product whose sku matches, sets its flag and refreshes only that row; with
     * no match nothing changes and nothing is redrawn.
     */
    fun updateFavorite (productId : String, isFavorite : Boolean) {
        val productToUpdate = products.find {
            it.sku == productId
        }
        productToUpdate?.isFavorite = isFavorite
        if (productToUpdate != null) notifyItemChanged(products.indexOf(productToUpdate))
    }

    /**
     * Copies only the quantity, into every row whose sku matches. The non-null payload lets the
     * default item animator reuse the same holder instead of cross-fading it.
     */
    fun updateProduct(updatedProduct: Product) {
        products.forEachIndexed { index, product ->
            if (product.sku.equals(updatedProduct.sku)) {
                products[index].quantity = updatedProduct.quantity
                notifyItemChanged(index, Any())
            }
        }
    }

    /**
     * Copies quantity and favorite state into the row at that position; a position at or past the
     * list size is ignored.
     */
    fun updateProductAt(updatedProduct: Product, positionToUpdate: Int) {
        if (positionToUpdate < products.size) {
            products[positionToUpdate].quantity = updatedProduct.quantity
            products[positionToUpdate].isFavorite = updatedProduct.isFavorite
            notifyItemChanged(positionToUpdate, Any())
        }
    }

    /**
     * Appends without checking for skus already in the list, then redraws everything.
     */
    fun addProducts(products: List<Product>) {
        this.products.addAll(products)
        notifyDataSetChanged()
    }


    /**
     * The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder as ProductViewHolder
        val product = products[position]
        view.bind(product, categoryPosition, productClickListener, onAddFavoriteProduct, onRemoveFavoriteProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        preferences = SharedPrefsHelper.getSharedPreferences(parent.context)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brandroom_product_item, parent, false)
        return ProductViewHolder(view)
    }

    /**
     * Declared inner so bind can reach the adapter's login flags, callbacks, activity and
     * notifyDataSetChanged.
     */
    inner class ProductViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every listener is set again on each bind, so a recycled view never keeps a handler from
         * its previous product; each handler captures this bind's product object.
         */
        fun bind(
            product: Product, 
            categoryPosition: Int, 
            productClickListener: (Product, View, Int) -> Unit, 
            addFavoriteListener: (Product) -> Unit, 
            removeFavoriteListener: (String) -> Unit
        ) {
            itemView.apply {
                // Ask the image service for a picture scaled to the item width
                val parameters = "?w=${resources.convertDpToInt(120)}&fit=clip"
                if (context != null) {
                    Glide
                        .with(context)
                        .load(product.image + parameters)
                        .listener(object : RequestListener<Drawable> {
                            // On failure the image view is hidden and the placeholder shown;
                            // returning true tells Glide the failure is handled, so it does not
                            // put an error drawable into the target.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                findViewById<ImageView>(ViewIds.brandroom_product_image_head).visibility = View.INVISIBLE
                                findViewById<ImageView>(ViewIds.image_placesholder_brandroom_products).visibility = View.VISIBLE
                                return true
                            }

                            // A recycled view may still have its image hidden from an earlier
                            // failure, so it is made visible again. Returning false lets Glide go
                            // on to set the drawable into the target.
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                if(findViewById<ImageView>(ViewIds.brandroom_product_image_head).visibility == View.INVISIBLE){
                                    findViewById<ImageView>(ViewIds.brandroom_product_image_head).visibility = View.VISIBLE
                                }
                                findViewById<ImageView>(ViewIds.image_placesholder_brandroom_products).visibility = View.INVISIBLE
                                return false
                            }
                        })
                        .into(findViewById<ImageView>(ViewIds.brandroom_product_image_head))
                }

                findViewById<TextView>(ViewIds.brandroom_product_name_text_view).text = product.name

                // With a discount, the original price is struck through and priceOffer becomes the
                // main price; without one, the original price text is blanked.
                if (product.discount > 0) {
                    findViewById<TextView>(ViewIds.brandroom_original_price_text_view).paintFlags =
                        findViewById<TextView>(ViewIds.brandroom_original_price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(ViewIds.brandroom_original_price_text_view).applyDecimalFormat(product.price.toString().toInt())
                    findViewById<TextView>(ViewIds.brandroom_price_text_view).applyDecimalFormat(
                        product.priceOffer
                    )
                } else {
                    findViewById<TextView>(ViewIds.brandroom_price_text_view).applyDecimalFormat(
                        product.price.toString().toInt()
                    )
                    findViewById<TextView>(ViewIds.brandroom_original_price_text_view).text = ""
                }

                // The image view is passed as the shared element, and adapterPosition is read when
                // the click happens, not when the row was bound.
                setOnClickListener {
                    val sharedElement: View = findViewById<ImageView>(ViewIds.brandroom_product_image_head)
                    productClickListener(product, sharedElement, adapterPosition)
                }

                // A nonzero quantity shows the picker instead of the add button; only variants
                // containing "aprox." pass true to setValue.
                if(product.quantity != 0){
                    findViewById<TextView>(ViewIds.addBrandroomAmountProduct).visibility = View.GONE
                    findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).visibility = View.VISIBLE
                    // Products sold by approximate weight allow decimal amounts
                    if (product.variant.contains("aprox.")) {
                        findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).setValue(product.quantity, true)
                    } else {
                        findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).setValue(product.quantity, false)
                    }
                } else {
                    findViewById<TextView>(ViewIds.addBrandroomAmountProduct).visibility = View.VISIBLE
                    findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).visibility = View.GONE
                }


                // Only a logged-in user with no max-amount stop sets quantity to 1, and only if
                // the product has no age restriction or drinkingAge is true. The update is still
                // reported in every case except the max-amount return: when logged out, quantity
                // stays 0 and the listener still receives the product.
                findViewById<TextView>(ViewIds.addBrandroomAmountProduct).setOnClickListener {
                    if(isLoggedIn){
                        // A true result ends the handler before anything is changed or reported.
                        if(BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)) return@setOnClickListener
                        if (product.age_restriction){
                            if(drinkingAge){
                                findViewById<TextView>(ViewIds.addBrandroomAmountProduct).visibility = View.GONE
                                findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).visibility = View.VISIBLE
                                product.quantity = 1
                                context.playBeepSound()
                            }
                        } else {
                            findViewById<TextView>(ViewIds.addBrandroomAmountProduct).visibility = View.GONE
                            findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).visibility = View.VISIBLE
                            product.quantity = 1
                            context.playBeepSound()
                        }
                    }
                    horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, true, true)
                }

                // The max-amount check runs first and then the low-stock check. When low stock
                // triggers, product.showed is set and the handler returns without incrementing.
                // Otherwise quantity goes up by one, e.g. 2 to 3, and the whole list is redrawn.
                findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).setPlusListener {
                    if (BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)) return@setPlusListener
                    if (BehaviorProductsList.getIfIsLowStockAmount(product.quantity, product.stockAmount, product, context, activity.supportFragmentManager)) {
                        product.showed = true
                        return@setPlusListener
                    }
                    product.quantity = product.quantity + 1
                    context.playBeepSound()
                    horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, true, true)
                    notifyDataSetChanged()
                }

                // Decrements only from above zero, so tapping at 0 does nothing, while going from
                // 1 to 0 reports the change with both flags false. There is no beep and no full
                // redraw; the zero-value listener below brings the add button back.
                findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).setMinusListener {
                    if (product.quantity > 0) {
                        product.quantity = product.quantity - 1
                        horizontalNumberPickerListener.onProductQuantityUpdated(
                            product,
                            categoryPosition,
                            adapterPosition,
                            false,
                            false
                        )
                    }
                }

                // Show the add button again once the amount drops to zero
                findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).setListener {
                    if (it == 0) {
                        findViewById<TextView>(ViewIds.addBrandroomAmountProduct).visibility = View.VISIBLE
                        findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).visibility = View.GONE
                    }
                }


                // The checkbox reflects the stored flag, which the click below does not change.
                findViewById<CheckBox>(ViewIds.isFavBrandroom).isChecked =
                    product.isFavorite
                // CheckBox flips its checked state before the click listener runs, so isChecked
                // here is already the new state the user asked for.
                findViewById<CheckBox>(ViewIds.isFavBrandroom).setOnClickListener {
                    if (isLoggedIn) {
                        if (findViewById<CheckBox>(ViewIds.isFavBrandroom).isChecked) {
                            addFavoriteListener(product)
                        } else {
                            removeFavoriteListener(product.sku)
                        }
                    } else {
                        // When logged out, toggle() puts the box back to its previous state before
                        // the login dialog opens, so nothing appears changed.
                        findViewById<CheckBox>(ViewIds.isFavBrandroom).toggle()
                        openLoginDialog()
                    }
                }

                // This runs after the quantity branch, so an out-of-stock product ends up with
                // both the add button and the picker hidden, whatever its quantity. The image is
                // dimmed to half opacity and the stock-out label is shown.
                if (product.inStock) {
                    findViewById<ImageView>(ViewIds.brandroom_product_image_head).alpha = 1f
                    findViewById<TextView>(ViewIds.tvBrandroomStockout).gone()
                } else {
                    findViewById<ImageView>(ViewIds.brandroom_product_image_head).alpha = .5f
                    findViewById<TextView>(ViewIds.addBrandroomAmountProduct).gone()
                    findViewById<HorizontalNumberPicker>(ViewIds.amountBrandroomPickerProduct).gone()
                    findViewById<TextView>(ViewIds.tvBrandroomStockout).visible()

                }
            }
        }
    }
}
