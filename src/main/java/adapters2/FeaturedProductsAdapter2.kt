/*
 * Shows a list of products as cards, in either a featured carousel layout or a subcategory layout,
 * and lets the user add products or change their quantity in place. The host fills the list
 * through addProducts and refreshes single rows through updateProduct. Each bind sets up the
 * image, prices, stock state and click handlers. Taps on add, plus and minus change the shared
 * Product objects directly and then report the change through the number picker listener. Limit,
 * low stock and age checks run before any quantity is raised.
 */
package adapters2

import android.content.Context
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
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.getMaximumItemsPerOrderText
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.playBeepSound
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * Uses a single view holder type. The constructor flags pick the layout, show or hide the shopping
 * list icon, and decide whether taps may change quantities.
 */
class FeaturedProductsAdapter2(private val activity: FragmentActivity,
                               private val categoryPosition: Int,
                               private val fromFeaturedProduct: Boolean,
                               private val isLoggedIn: Boolean,
                               private val drinkingAge: Boolean,
                               private val productClickListener: (Product, View, Int) -> Unit,
                               private val horizontalNumberPickerListener: HorizontalNumberPicker.HorizontalNumberPickerListener,
                               private val isShoppingListEnabled: Boolean,
                               private val carboysListener: (Product) -> Unit,
                               private val addToShoppingListClick: (Product) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var preferences: SharedPreferences? = null
    /**
     * Grows only through addProducts. updateProduct and the click handlers change the Product
     * objects stored here in place rather than replacing them.
     */
    private var products: ArrayList<Product> = ArrayList()

    override fun getItemCount(): Int = products.size

    /**
     * The dialog is committed with commitAllowingStateLoss, so showing it does not throw after the
     * activity's state has been saved, though the dialog can then be lost when the state is
     * restored.
     */
    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        icon: String = ""
    ) {
        val customDialogFragment = CustomDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle, true, icon = icon)
        customDialogFragment.setListener(listener)
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        with(fragmentTransaction) {
            add(customDialogFragment, "CUSTOM_DIALOG")
            commitAllowingStateLoss()
        }
    }

    /**
     * lowStock is nullable, so only an explicit true counts. Setting showed afterwards makes the
     * alert appear at most once for each Product object, and both buttons just close it.
     */
    fun showLowStockAlert(product: Product, context: Context) {
        if(product.lowStock == true && !product.showed) {
            showCustomDialog(
                context.getString(R.string.delivery_productStock_label),
                context.getString(R.string.lastItems_message),
                context.getString(R.string.restrictedage_product_button),
                "",
                object : CustomDialogFragment.CustomDialogListener {
                    override fun positiveButtonClickListener() {
                    }

                    override fun negativeButtonClickListener() {
                    }
                },
                "alerta"
            )
            product.showed = true
        }
    }

    /**
     * Copies only quantity and isFavorite into the stored object. An index outside the list
     * throws. The adapter does not override the payload version of onBindViewHolder, so the
     * non-null payload still leads to a full bind.
     */
    fun updateProduct(updatedProduct: Product, positionToUpdate: Int) {
        products[positionToUpdate].quantity = updatedProduct.quantity
        products[positionToUpdate].isFavorite = updatedProduct.isFavorite
        notifyItemChanged(positionToUpdate, Any())
    }

    /**
     * Appends to the current list without removing duplicates, then redraws every row.
     */
    fun addProducts(products: List<Product>) {
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductViewHolder).bind(products[position], categoryPosition, productClickListener)
    }

    /**
     * Both layouts must contain every ViewIds view that bind looks up. The one exception is isFav,
     * which is read only for the subcategory layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.preferences = SharedPrefsHelper.getSharedPreferences(parent.context)
        return ProductViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    if(fromFeaturedProduct) R.layout.featured_product_carousel_item
                    else R.layout.featured_product_subcategories_item,
                    parent,
                    false
                )
        )
    }

    /**
     * Declared inner so it can read the adapter's flags and listeners and call its notify methods.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are reused, so every view state this sets in one branch has to be set again in
         * the other branches.
         */
        fun bind(product: Product, categoryPosition: Int, productClickListener: (Product, View, Int) -> Unit) {
            // Requests the image at a width taken from convertDpToInt for 120 dp, added as a query
            // string together with fit=clip.
            Glide.with(itemView).load("${product.image}?w=${convertDpToInt(itemView.resources, 120)}&fit=clip")
                .listener(object : RequestListener<Drawable> {
                    // Returning true stops Glide from handling the failure on the target. Instead
                    // the product image is hidden and the placeholder is shown.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        itemView.findViewById<ImageView>(ViewIds.product_image_head).visibility = View.INVISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image_placesholder_featured_products).visibility = View.VISIBLE
                        return true
                    }

                    // Returning false lets Glide put the drawable into the image view. The
                    // visibility reset covers a reused holder whose last load failed.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (itemView.findViewById<ImageView>(ViewIds.product_image_head).visibility == View.INVISIBLE)
                            itemView.findViewById<ImageView>(ViewIds.product_image_head).visibility = View.VISIBLE

                        itemView.findViewById<ImageView>(ViewIds.image_placesholder_featured_products).visibility = View.INVISIBLE

                        return false
                    }

                }).into(itemView.findViewById<ImageView>(ViewIds.product_image_head))

            itemView.findViewById<TextView>(ViewIds.product_name_text_view).text = product.name
            itemView.findViewById<ImageView>(ViewIds.ivShoppingList).visibility =
                if(isShoppingListEnabled) View.VISIBLE
                else View.GONE

            // With a discount, the struck-through original price is shown next to priceOffer.
            // Price goes through its string form into toInt, so that text must be a plain integer.
            if(product.discount > 0){
                itemView.findViewById<TextView>(ViewIds.original_price_text_view).paintFlags =
                    itemView.findViewById<TextView>(ViewIds.original_price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(ViewIds.original_price_text_view).applyDecimalFormat(product.price.toString().toInt())
                itemView.findViewById<TextView>(ViewIds.price_text_view).applyDecimalFormat(product.priceOffer)
            }
            else {
                itemView.findViewById<TextView>(ViewIds.price_text_view).applyDecimalFormat(product.price.toString().toInt())
                itemView.findViewById<TextView>(ViewIds.original_price_text_view).text = ""
            }

            // adapterPosition is read when the tap happens, not when the row is bound, so it
            // follows later inserts.
            itemView.setOnClickListener {
                productClickListener.invoke(
                    product,
                    itemView.findViewById<ImageView>(ViewIds.product_image_head),
                    adapterPosition
                )
            }

            itemView.findViewById<ImageView>(ViewIds.ivShoppingList).setOnClickListener {
                addToShoppingListClick(product)
            }

            // If the product is in stock and its quantity is 0, the add button is shown. Otherwise
            // the picker is shown and holds the quantity. The second argument to setValue is true
            // only when the variant text contains "aprox.".
            if(product.inStock) {
                itemView.findViewById<TextView>(ViewIds.tvFeaturedProductsStockout).gone()
                itemView.findViewById<ImageView>(ViewIds.product_image_head).alpha = 1f
                if (product.quantity == 0) {
                    itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.VISIBLE
                    itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.GONE
                }
                else {
                    itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.GONE
                    itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.VISIBLE
                    if(product.variant.contains("aprox."))
                        itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setValue(product.quantity, true)
                    else
                        itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setValue(product.quantity, false)
                }
            }
            else {
                // An out-of-stock product shows neither control, shows the stock-out label, and
                // dims its image to half opacity.
                itemView.findViewById<TextView>(ViewIds.addAmountProduct).gone()
                itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvFeaturedProductsStockout).visible()
                itemView.findViewById<ImageView>(ViewIds.product_image_head).alpha = 0.5f
            }

            // The listener call at the end runs in every case except when
            // breakIfProductIsMaxAmount returns true. If the user is not logged in, or is not of
            // drinking age for a restricted product, it is called with the quantity left
            // unchanged.
            itemView.findViewById<TextView>(ViewIds.addAmountProduct).setOnClickListener {
                if(isLoggedIn){
                    if(BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)) return@setOnClickListener
                    showLowStockAlert(product, itemView.context)

                    if (product.age_restriction ) {
                        if(drinkingAge){
                            itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.GONE
                            itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.VISIBLE
                            product.quantity = 1
                            playBeepSound(itemView.context)
                        }
                    }
                    else {
                        itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.GONE
                        itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.VISIBLE
                        product.quantity = 1
                        playBeepSound(itemView.context)
                    }
                }
                horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, true, true)
            }

            // Checks run in order: the helper's max check, the one-time low stock alert, the low
            // stock limit, max_per_order, and then the low stock amount. Any check that hits stops
            // the tap. For example, with max_per_order 5 and quantity 5, the dialog appears and
            // the quantity stays at 5.
            itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setPlusListener {
                if(BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)) return@setPlusListener
                showLowStockAlert(product, itemView.context)
                if (BehaviorProductsList.isLowStockLimit(product)) return@setPlusListener


                if(product.quantity >= product.max_per_order){
                    showCustomDialog(
                        itemView.context.getString(R.string.maximum_products_title),
                        getMaximumItemsPerOrderText(itemView.context, product.max_per_order),
                        itemView.context.getString(R.string.restrictedage_product_button),
                        "",
                        object : CustomDialogFragment.CustomDialogListener {
                            override fun positiveButtonClickListener() {
                            }

                            override fun negativeButtonClickListener() {
                            }
                        }
                    )
                    return@setPlusListener
                }

                // Passed the current quantity, the stock amount and the fragment manager. When it
                // returns true, showed is set and the quantity is not raised.
                val isLowStockAmount: Boolean = BehaviorProductsList.getIfIsLowStockAmount(
                    product.quantity,
                    product.stockAmount,
                    product,
                    itemView.context,
                    activity.supportFragmentManager
                )

                if(isLowStockAmount) {
                    product.showed = true
                    return@setPlusListener
                }

                // After the increment and the listener call, notifyDataSetChanged rebinds every
                // visible row, not only this one.
                product.quantity++
                playBeepSound(itemView.context)
                horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, true, true)
                notifyDataSetChanged()
            }

            // The quantity never drops below 0. Both flags are false here, while the add paths
            // pass true. The picker is not hidden here; that is left to setListener.
            itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setMinusListener {
                if(product.quantity > 0){
                    product.quantity--
                    horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, false, false)
                }
            }

            // When the picker reports 0, this row goes back to showing the add button.
            itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setListener {
                if(it == 0){
                    itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.VISIBLE
                    itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.GONE
                }
            }

            // The favorite checkbox is set only for the subcategory layout.
            if(!fromFeaturedProduct)
                itemView.findViewById<CheckBox>(ViewIds.isFav).isChecked = product.isFavorite
        }
    }
}
