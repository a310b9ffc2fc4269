/*
 * Binds a list of Product items into RecyclerView rows, showing image, name, prices, stock state,
 * favorite checkbox, shopping-list icons and either an add button or a quantity picker. The
 * adapter owns productsList: callers fill it with addProducts, empty it with clear, and patch
 * entries by sku or position through removeProduct, updateFavorite, updateProduct and
 * updateProductAt, each followed by the matching notify call. ProductViewHolder.bind wires the row
 * to the constructor callbacks. Its add, plus and minus handlers change product.quantity in place,
 * report it through numberPickerListener and then redraw the whole list. Low-stock and
 * per-order-maximum warnings appear as CustomDialogFragment dialogs through showCustomDialog.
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

import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.CustomDialogFragment.CustomDialogListener
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.getMaximumItemsPerOrderText
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.playBeepSound
import com.lannenia.mioxxo.utils.visible

import app.resources.SharedPrefsHelper

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * comeFromRecommendedProducts selects the row layout and skips the last-pieces warning. isLoggedIn
 * gates quantity adds and favorites, and drinkingAge gates adding age-restricted products.
 * categoryPosition is passed back unchanged with every quantity update.
 */
class ProductsAdapter(
    private val activity: FragmentActivity,
   private val categoryPosition: Int,
    private val isLoggedIn: Boolean = false,
    private val drinkingAge:Boolean = false,
   private val productClickListener: (product: Product, view: View, position: Int) -> Unit,
   private val numberPickerListener: HorizontalNumberPicker.HorizontalNumberPickerListener,
   private val addFavoriteListener: (product: Product) -> Unit,
   private val removeFavoriteListener: (productSku: String) -> Unit,
    private val openLoginDialog: () -> Unit,
    private val comeFromRecommendedProducts: Boolean = false,
    private val carboysListener: (product: Product) -> Unit,
    private val isMixAndMatchEnabled: Boolean,
    private val isShoppingListEnabled: Boolean,
    private val shoppingListProductClick: (product: Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position in this list equals adapter position; row handlers mutate these Product objects in
     * place, so quantity and flag changes live on the instances passed to addProducts.
     */
    private var productsList: ArrayList<Product> = ArrayList()
    /**
     * Assigned on every onCreateViewHolder call; as a lateinit property, reading it before the
     * first row is created throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    override fun getItemCount() = productsList.size

    /**
     * Swaps in a new empty list and redraws every row, so getItemCount drops to 0.
     */
    fun clear() {
        productsList = ArrayList()
        this.notifyDataSetChanged()
    }

    /**
     * Finds the first product with a matching sku, then removes it by index so notifyItemRemoved
     * touches just that row. Example: with skus [A, B, C], removeProduct("B") finds index 1,
     * removes it and reports row 1 gone, leaving [A, C].
     */
    fun removeProduct(productId: String) {
        val itemToRemove = productsList.find { product ->
            product.sku == productId
        }
        val itemIndex = productsList.indexOf(itemToRemove)
        productsList.removeAt(itemIndex)
        notifyItemRemoved(itemIndex)
    }

    /**
     * Adds a CustomDialogFragment to the hosting activity under the tag CUSTOM_DIALOG, passing a
     * fixed true as the fifth argument. Empty button titles and icon are defaults passed through
     * unchanged.
     */
    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogListener,
        icon: String = ""
    ) {
        val dialog = CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            true,
            icon = icon
        )
        dialog.setListener(listener)
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.add(dialog, "CUSTOM_DIALOG")
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, where plain commit would throw IllegalStateException; the dialog may
        // then not come back after a restore.
        ft.commitAllowingStateLoss()
    }

    /**
     * Shows the last-items dialog at most once per Product instance, because showed is set right
     * after it. lowStock is nullable, and null counts as not low.
     */
    fun showLowStockWarning(product: Product, context: Context) {
        if (product.lowStock == true && !product.showed) {
            showCustomDialog(
                title = context.getString(R.string.delivery_productStock_label),
                message = context.getString(R.string.lastItems_message),
                positiveButtonTitle = context.getString(R.string.restrictedage_product_button),
                listener = object : CustomDialogListener {
                    override fun positiveButtonClickListener() {
                        //do_nothing
                    }

                    override fun negativeButtonClickListener() {
                        //do_nothing
                    }
                },
                icon = "alerta"
            )
            product.showed = true
        }
    }

    /**
     * Sets isFavorite on the matching product and redraws only that row; when no sku matches,
     * nothing changes and no notify is sent.
     */
    fun updateFavorite(productId: String, isFavorite: Boolean) {
        val itemToUpdate = productsList.find { product ->
            product.sku == productId
        }
        itemToUpdate?.let {
            it.isFavorite = isFavorite
        }
        val itemIndex = productsList.indexOf(itemToUpdate)
        if (itemToUpdate != null) notifyItemChanged(itemIndex)
    }

    /**
     * Copies only quantity, onto every entry with the same sku. The non-null payload marks a
     * partial update, so the default item animator can rebind the existing holder rather than
     * cross-fade it.
     */
    fun updateProduct(updatedProduct: Product) {
        productsList.forEachIndexed { index, item ->
            if (item.sku == updatedProduct.sku) {
                productsList[index].quantity = updatedProduct.quantity
                notifyItemChanged(index, Any())
            }
        }
    }

    /**
     * The unconditional cast holds because onCreateViewHolder only ever returns ProductViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProductViewHolder
        val product = productsList[position]
        viewHolder.bind(
            product,
            categoryPosition,
            isMixAndMatchEnabled,
            productClickListener,
            addFavoriteListener,
            removeFavoriteListener,
            isShoppingListEnabled,
            shoppingListProductClick
        )
    }

    /**
     * Layout depends only on comeFromRecommendedProducts, so all rows of one adapter share a
     * layout and viewType is ignored. Both layouts need every id that bind looks up without ?.
     * (addAmountProduct, amountPickerProduct, isFav, tvStockout and others), or bind throws.
     * ivShoppingList and ivShoppingList2 use ?. and may be absent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        sharedPreferences =
            SharedPrefsHelper.getPreferences(parent.context)
        val layout: Int = if (comeFromRecommendedProducts) {
            R.layout.featured_product_recommended_item
        } else {
            R.layout.featured_product_subcategories_item
        }
        val v: View =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ProductViewHolder(v)
    }

    /**
     * Positional variant of updateProduct that also copies isFavorite. The entry at that index is
     * overwritten whatever its sku, and an index at or beyond the list size is ignored.
     */
    fun updateProductAt(updatedProduct: Product, positionToUpdate: Int) {
        if (positionToUpdate < productsList.size) {
            productsList[positionToUpdate].quantity = updatedProduct.quantity
            productsList[positionToUpdate].isFavorite = updatedProduct.isFavorite
            notifyItemChanged(positionToUpdate, Any())
        }
    }

    /**
     * Appends rather than replaces, so call clear first to show a fresh set; every row is then
     * redrawn.
     */
    fun addProducts(products: List<Product>) {
        productsList.addAll(products)
        notifyDataSetChanged()
    }

    /**
     * Inner so handlers can reach the adapter's activity, flags and carboysListener. bind runs on
     * every rebind, so each listener is reassigned there and captures the product currently shown.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * When logged in, stops if breakIfProductIsMaxAmount returns true. Otherwise it sets
         * quantity to 1, swaps the add button for the picker and beeps, but for an age-restricted
         * product only when drinkingAge is true. The update is then reported and the list redrawn
         * even when logged out or blocked by age, with quantity unchanged.
         */
        private fun onAddAmountClick(
            categoryListAdapter: ProductsAdapter,
            product: Product,
            itemView: View,
            categoryPosition: Int,
            viewHolder: ProductViewHolder,
            clickedView: View
        ) {
            if (categoryListAdapter.isLoggedIn) {
                val breakAction = BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)
                if (breakAction) return
                if(product.age_restriction){
                    if(categoryListAdapter.drinkingAge){
                        itemView.findViewById<TextView>(R.id.addAmountProduct).visibility = View.GONE
                        itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).visibility =
                            View.VISIBLE
                        // Set to 1 rather than incremented because bind shows this button only
                        // while quantity is 0.
                        product.quantity = 1
                        itemView.context.playBeepSound()
                    }
                }else{
                    itemView.findViewById<TextView>(R.id.addAmountProduct).visibility = View.GONE
                    itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).visibility =
                        View.VISIBLE
                    product.quantity = 1
                    itemView.context.playBeepSound()
                }
            }
            // adapterPosition is read at click time and is NO_POSITION (-1) if the row is already
            // being removed.
            categoryListAdapter.numberPickerListener.onProductQuantityUpdated(
                product,
                categoryPosition,
                viewHolder.adapterPosition,
                true,
                true
            )
            categoryListAdapter.notifyDataSetChanged()
        }

        /**
         * Checks run in a fixed order: max-amount break, one-time low-stock dialog,
         * isLowStockLimit, per-order maximum, then the stock check, and any that stops leaves
         * quantity untouched. Example: with max_per_order 5 and quantity 5 the maximum dialog
         * shows and quantity stays 5. With quantity 4 and no stop, quantity becomes 5, a beep
         * plays and the update is reported.
         */
        private fun onPlusClick(
            product: Product,
            categoryListAdapter: ProductsAdapter,
            itemView: View,
            categoryPosition: Int,
            viewHolder: ProductViewHolder,
            clickedView: View
        ) {

            val breakAction = BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)
            if (breakAction) return
            // Runs before isLowStockLimit, so the last-items dialog can appear even on a tap that
            // the limit check then refuses.
            categoryListAdapter.showLowStockWarning(product, itemView.context)
            val isLowLimit = BehaviorProductsList.isLowStockLimit(product)
            if (isLowLimit) return

            // >= also covers a quantity already above max_per_order, so this button never raises
            // it further.
            if (product.quantity >= product.max_per_order) {
                categoryListAdapter.showCustomDialog(
                    title = itemView.context.getString(R.string.maximum_products_title),
                    message = itemView.context.getMaximumItemsPerOrderText(
                        product.max_per_order
                    ),
                    positiveButtonTitle = itemView.context.getString(R.string.restrictedage_product_button),
                    listener = object : CustomDialogListener {
                        override fun positiveButtonClickListener() {
                            //do_nothing
                        }

                        override fun negativeButtonClickListener() {
                            //do_nothing
                        }
                    }
                )
            } else {
                val productQuantity: Int = product.quantity
                val productStockAmount: Int = product.stockAmount
                // Given a context and the activity's fragment manager. When it returns true,
                // showed is set so showLowStockWarning skips this product from then on, and
                // quantity is left as it was.
                val isLow = BehaviorProductsList.getIfIsLowStockAmount(
                    productQuantity,
                    productStockAmount,
                    product,
                    itemView.context,
                    activity.supportFragmentManager
                )
                if (isLow) {
                    product.showed = true
                    return
                }
                product.quantity += 1
                itemView.context.playBeepSound()
                categoryListAdapter.numberPickerListener.onProductQuantityUpdated(
                    product,
                    categoryPosition,
                    viewHolder.adapterPosition,
                    true,
                    true
                )
                // Rebinding every row refreshes this row's picker value from the new
                // product.quantity.
                categoryListAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Holders are recycled, so visibility, text and listeners are set on each bind, mostly in
         * both branches; otherwise a view hidden for one product would stay hidden for the next.
         * Click handlers read adapterPosition when clicked, not the position bound here.
         */
        fun bind(
            product: Product,
            categoryPosition: Int,
            isMixAndMatchEnabled: Boolean,
            productClickListener: (product: Product, view: View, position: Int) -> Unit,
            addFavoriteListener: (product: Product) -> Unit,
            removeFavoriteListener: (productSku: String) -> Unit,
            isShoppingListEnabled: Boolean,
            shoppingListProductClick: (product: Product) -> Unit
        ) {
            // Query appended to product.image asking for 120 dp converted to pixels with clip
            // fitting; if convertDpToInt(120) returns 360, the URL ends with ?w=360&fit=clip.
            val productImageResolution: String = itemView.resources.let {
                "?w=${it.convertDpToInt(120)}&fit=clip"
            }
            val categoryListAdapter = this@ProductsAdapter
            itemView.context?.let {
                // The shopping-list icons and the favorite checkbox are mutually exclusive:
                // enabling the shopping list shows the icons and hides isFav.
                itemView.findViewById<ImageView>(R.id.ivShoppingList)?.visibility = if(isShoppingListEnabled) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.ivShoppingList)?.setOnClickListener {
                    shoppingListProductClick(product)
                }
                itemView.findViewById<ImageView>(R.id.ivShoppingList2)?.visibility = if(isShoppingListEnabled) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.ivShoppingList2)?.setOnClickListener {
                    shoppingListProductClick(product)
                }
                itemView.findViewById<CheckBox>(R.id.isFav).visibility = if(isShoppingListEnabled) View.GONE else View.VISIBLE
                // On success the loaded image is made visible and the placeholder hidden; on
                // failure the reverse.
                Glide.with(itemView.context)
                    .load(product.image + productImageResolution)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (itemView.findViewById<ImageView>(R.id.product_image_head).visibility == View.INVISIBLE) {
                                itemView.findViewById<ImageView>(R.id.product_image_head).visibility =
                                    View.VISIBLE
                            }
                            itemView.findViewById<ImageView>(R.id.image_placesholder_featured_products).visibility =
                                View.INVISIBLE
                            // Returning false lets Glide go on and set the drawable on the target.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            itemView.findViewById<ImageView>(R.id.product_image_head).visibility =
                                View.INVISIBLE
                            itemView.findViewById<ImageView>(R.id.image_placesholder_featured_products).visibility =
                                View.VISIBLE
                            // Returning true tells Glide the failure is handled, so it applies no
                            // error drawable to the target and the placeholder view stands in.
                            return true
                        }
                    })

                    .into(itemView.findViewById<ImageView>(R.id.product_image_head))
            }
            // The badge needs both the adapter-wide mix-and-match flag and the product's own flag.
            itemView.findViewById<TextView>(R.id.tvMixAndMatchBadge).visibility = if(isMixAndMatchEnabled && product.mixAndMatch) View.VISIBLE else View.GONE
            // htmlName wins when non-null and non-empty and is rendered as compact HTML; otherwise
            // the plain name is shown.
            itemView.findViewById<TextView>(R.id.product_name_text_view).text =
                if (product.htmlName != "" && product.htmlName != null) {
                    HtmlCompat.fromHtml(product.htmlName ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    product.name
                }

            // With a discount the original price is struck through and priceOffer is shown as the
            // main price; otherwise the original price text is blanked.
            if (product.discount > 0) {
                itemView.findViewById<TextView>(R.id.original_price_text_view).paintFlags =
                    itemView.findViewById<TextView>(R.id.original_price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(R.id.original_price_text_view)
                    .applyDecimalFormat(product.price.toString().toInt())
                itemView.findViewById<TextView>(R.id.price_text_view)
                    .applyDecimalFormat(product.priceOffer)
            } else {
                itemView.findViewById<TextView>(R.id.price_text_view)
                    .applyDecimalFormat(product.price.toString().toInt())
                itemView.findViewById<TextView>(R.id.original_price_text_view).text = ""
            }

            itemView.setOnClickListener {
                productClickListener(
                    product,
                    itemView.findViewById(R.id.product_image_head),
                    adapterPosition
                )
            }

            // Quantity 0 shows the add button; any other value shows the picker set to quantity,
            // with true passed to setValue when the variant contains "aprox.".
            if (product.quantity == 0) {
                itemView.findViewById<TextView>(R.id.addAmountProduct).visibility = View.VISIBLE
                itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).visibility =
                    View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.addAmountProduct).visibility = View.GONE
                itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).visibility =
                    View.VISIBLE
                if (product.variant.contains("aprox.")) {
                    itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct)
                        .setValue(product.quantity, true)
                } else {
                    itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct)
                        .setValue(product.quantity, false)
                }
            }

            itemView.findViewById<TextView>(R.id.addAmountProduct).setOnClickListener {
                onAddAmountClick(
                    categoryListAdapter,
                    product,
                    itemView,
                    categoryPosition,
                    this,
                    it
                )
            }

            itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).setPlusListener {
                onPlusClick(product, categoryListAdapter, itemView, categoryPosition, this, it)
            }
            // Decrements only from above zero, reports with both flags false, and redraws; at 0
            // the rebind shows the add button again.
            itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).setMinusListener {
                if (product.quantity > 0) {
                    product.quantity -= 1
                    categoryListAdapter.numberPickerListener.onProductQuantityUpdated(
                        product,
                        categoryPosition,
                        adapterPosition,
                        false,
                        false
                    )
                    categoryListAdapter.notifyDataSetChanged()
                }
            }

            // When the picker reports 0, the add button replaces the picker at once, without
            // waiting for a rebind.
            itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct)
                .setListener {
                    if (it == 0) {
                        itemView.findViewById<TextView>(R.id.addAmountProduct).visibility =
                            View.VISIBLE
                        itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).visibility =
                            View.GONE
                    }
                }
            // Products with car_selected equal to PANNINI get no favorite checkbox and no click
            // handler.
            if (product.car_selected == "PANNINI") {
                itemView.findViewById<CheckBox>(R.id.isFav).gone()
            } else {
                itemView.findViewById<CheckBox>(R.id.isFav).isChecked = product.isFavorite
                itemView.findViewById<CheckBox>(R.id.isFav).setOnClickListener {
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // holds the new state: checked adds and unchecked removes. When logged out,
                    // toggle() reverts the tap before the login dialog opens.
                    if (categoryListAdapter.isLoggedIn) {
                        if (itemView.findViewById<CheckBox>(R.id.isFav).isChecked) {
                            addFavoriteListener(product)
                        } else {
                            removeFavoriteListener(product.sku)
                        }
                    } else {
                        itemView.findViewById<CheckBox>(R.id.isFav).toggle()
                        openLoginDialog()
                    }
                }
            }

            // Out of stock overrides the quantity block above: the add button and the picker are
            // both hidden, and the image is dimmed to half opacity.
            if (product.inStock) {
                itemView.findViewById<ImageView>(R.id.product_image_head).alpha = 1.0f
                itemView.findViewById<TextView>(R.id.tvStockout).gone()
            } else {
                itemView.findViewById<ImageView>(R.id.product_image_head).alpha = 0.5f
                itemView.findViewById<TextView>(R.id.addAmountProduct).gone()
                itemView.findViewById<HorizontalNumberPicker>(R.id.amountPickerProduct).gone()
                itemView.findViewById<TextView>(R.id.tvStockout).visible()
            }

            // Only the subcategory layout handles the last-pieces warning; a null lowStock hides
            // it.
            if (!comeFromRecommendedProducts) {
                itemView.findViewById<TextView>(R.id.txtLastPiecesWarning).let {

                    if (product.lowStock == true) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }
}
