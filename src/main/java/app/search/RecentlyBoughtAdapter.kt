/*
 * Shows a scrollable list of products, each row with an image, name, prices, an add button or a
 * quantity picker, a favorite toggle, a shopping-list icon and an out-of-stock state. Callers fill
 * the list with addProducts, empty it with clearProducts and patch single rows with updateProduct;
 * onCreateViewHolder inflates rows and onBindViewHolder passes each Product with the constructor
 * callbacks to ProductViewHolder.bind. Quantity taps change the Product object directly and report
 * it through horizontalNumberPickerListener. Stock and per-order limit warnings appear as
 * CustomDialogFragment dialogs on the activity's fragment manager.
 */
package app.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.resources.SharedPrefsHelper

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
import kotlinx.android.synthetic.main.recently_bought_product_item.view.*
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * isLoggedIn and drinkingAge decide whether the add button may set a quantity, and
 * categoryPosition is passed as the position argument of quantity callbacks from the add, plus and
 * minus controls.
 */
class RecentlyBoughtAdapter(
    private val activity: FragmentActivity,
    private val categoryPosition: Int,
    private val isLoggedIn: Boolean,
    private val drinkingAge: Boolean,
    private val productClickListener: (product: Product, view: View, position: Int) -> Unit,
    private val horizontalNumberPickerListener: HorizontalNumberPicker.HorizontalNumberPickerListener,
    private val onAddFavoriteProduct: (Product) -> Unit,
    private val onRemoveFavoriteProduct: (String) -> Unit,
    private val openLoginDialog: () -> Unit,
    private val carboysListener: (Product) -> Unit,
    val isShoppingListEnabled: Boolean,
    private val shoppingListClick: (Product) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * addAll keeps references to the caller's Product objects, so quantity and showed changes made
     * in bind land on those same objects.
     */
    private var products: ArrayList<Product> = arrayListOf()

    override fun getItemCount(): Int {
        return products.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearProducts() {
        // Assigns a new empty list and redraws everything, since every row is removed at once.
        products = arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, at the cost that the dialog may be dropped if state is later restored.
     */
    fun showDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        icon: String = ""
    ) {
        val dialog: CustomDialogFragment = CustomDialogFragment.newInstance(
            title, message, positiveButtonTitle, negativeButtonTitle,true,
            icon = icon
        )
        dialog.setListener(listener)
        activity.supportFragmentManager.beginTransaction()
            .add(dialog, "CUSTOM_DIALOG")
            .commitAllowingStateLoss()
    }

    /**
     * The showed flag lives on the Product, so the alert appears at most once per Product object;
     * both dialog callbacks are empty, so the dialog only informs.
     */
    fun showLowStockAlert(product: Product, context: Context) {
        if (product.lowStock == true && !product.showed){
            showDialog(
                context.getString(R.string.delivery_productStock_label),
                message = context.getString(R.string.lastItems_message),
                positiveButtonTitle = context.getString(R.string.restrictedage_product_button),
                listener = object : CustomDialogFragment.CustomDialogListener {
                    override fun positiveButtonClickListener() {
                    }

                    override fun negativeButtonClickListener() {

                    }
                },
                icon = "alerta"
            )
            product.showed = true
        }
    }



    /**
     * Copies just quantity and isFavorite into the stored object, keeping the rest of the row's
     * data; positions at or past the end are ignored.
     */
    fun updateProduct(updatedProduct: Product, positionToUpdate: Int) {
        if (positionToUpdate < products.size) {
            products[positionToUpdate].quantity = updatedProduct.quantity
            products[positionToUpdate].isFavorite = updatedProduct.isFavorite
            notifyItemChanged(positionToUpdate, Any())
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addProducts(products: List<Product>) {
        this.products.addAll(products)
        notifyDataSetChanged()
    }


    /**
     * The cast holds because onCreateViewHolder only ever returns a ProductViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        (holder as ProductViewHolder).bind(
            product = product,
            categoryPosition = categoryPosition,
            productClickListener = productClickListener,
            addFavoriteListener = onAddFavoriteProduct,
            removeFavoriteListener = onRemoveFavoriteProduct,
            isShoppListEnabled = isShoppingListEnabled,
            shoppingListClick = shoppingListClick
        )
    }

    /**
     * Set in onCreateViewHolder, so reading it before the first row is created throws.
     */
    private lateinit var preferences: SharedPreferences

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        preferences= SharedPrefsHelper.instance.getSharedPreferences(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recently_bought_product_item, parent, false)
        return ProductViewHolder(view)
    }

    /**
     * Inner, so it can reach the adapter's activity, listeners, login flags, showDialog and
     * notifyDataSetChanged.
     */
    @SuppressLint("ResourceAsColor", "NotifyDataSetChanged")
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Rows are recycled, so every visibility, text and listener is set again on each bind and
         * captures the product of that bind.
         */
        @SuppressLint("ResourceAsColor", "NotifyDataSetChanged", "UseCompatTextViewDrawableApis")
        @Suppress("DEPRECATION")
        fun bind(
            product: Product,
            categoryPosition: Int,
            productClickListener: (product: Product, view: View, position: Int) -> Unit,
            addFavoriteListener: (Product) -> Unit,
            removeFavoriteListener: (String) -> Unit,
            isShoppListEnabled: Boolean,
            shoppingListClick: (Product) -> Unit,
        ) = with(itemView) {

            // Checks run in order: the max-amount gate (which may call carboysListener), the
            // once-only low-stock alert, the low-stock limit, the per-order limit, the low-stock
            // amount check, then the increment. Example: with max_per_order 5 and quantity 5 a
            // dialog appears and nothing changes; at quantity 4 it becomes 5 if the other checks
            // pass.
            fun increaseQuantity(product: Product, view: View, positionProduct: Int, holder: ProductViewHolder, v: View) {
                if (BehaviorProductsList.breakIfProductIsMaxAmount(product,carboysListener)) return

                showLowStockAlert(product, view.context)

                if (BehaviorProductsList.isLowStockLimit(product)) return

                if (product.quantity >= product.max_per_order) {
                     showDialog(
                        view.context.getString(R.string.maximum_products_title),
                        getMaximumItemsPerOrderText(
                            view.context,
                            product.max_per_order
                        ),
                        view.context.getString(R.string.restrictedage_product_button),
                        listener = object : CustomDialogFragment.CustomDialogListener {
                            override fun positiveButtonClickListener() {
                            }

                            override fun negativeButtonClickListener() {

                            }
                        }
                    )
                } else {
                    // When this check returns true the product is marked as warned and the tap is
                    // dropped without incrementing.
                    if (activity.let { BehaviorProductsList.getIfIsLowStockAmount(product.quantity, product.stockAmount ,product ,view.context, it.supportFragmentManager) }) {
                        product.showed = true
                        return
                    }
                    product.quantity++
                    view.context.playBeepSound()
                    // Reports the new quantity, then redraws all rows so the picker shows it.
                    horizontalNumberPickerListener.onProductQuantityUpdated(product, positionProduct, adapterPosition, true, true)
                    notifyDataSetChanged()
                }
            }

            fun onPlusClicked(product: Product, view: View, positionProduct: Int, holder: ProductViewHolder, v: View) {
                increaseQuantity(product, view, positionProduct, holder, v)
            }

            // The same value is sent as the w query parameter on the image URL, with fit=clip.
            val height = convertDpToInt(resources, 120)
            val parameters = "?w=$height&fit=clip"
            if (context != null) {
                itemView.ivShoppingList.isVisible = isShoppListEnabled
                itemView.ivShoppingList.setOnClickListener {
                    shoppingListClick.invoke(product)
                }
                // Returning false from onResourceReady lets Glide still set the drawable into
                // product_image_head; returning true from onLoadFailed stops Glide from applying
                // its own failure handling, leaving the placeholder visible instead.
                Glide.with(context).load(product.image + parameters)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean
                        ): Boolean {
                            if (itemView.product_image_head.visibility == View.INVISIBLE) {
                                itemView.product_image_head.visibility = View.VISIBLE
                            }
                            itemView.image_placesholder_featured_products.visibility = View.INVISIBLE
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?, model: Any?,
                            target: Target<Drawable?>?, isFirstResource: Boolean
                        ): Boolean {
                            itemView.product_image_head.visibility = View.INVISIBLE
                            itemView.image_placesholder_featured_products.visibility = View.VISIBLE
                            return true
                        }
                    })
                    .into(itemView.product_image_head)
            }

            // A non-null, non-empty htmlName is rendered as HTML in compact mode; otherwise the
            // plain name is shown.
            itemView.product_name_text_view.text = if (product.htmlName != "" && product.htmlName != null) HtmlCompat.fromHtml(
                product.htmlName ?: "",
                HtmlCompat.FROM_HTML_MODE_COMPACT
            ) else product.name

            // With a discount the struck-through original price sits next to priceOffer; without
            // one the original price text is blanked, which also hides any strike-through flag
            // left from a recycled row.
            if (product.discount > 0) {
                itemView.original_price_text_view.paintFlags = itemView.original_price_text_view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.original_price_text_view.applyDecimalFormat( product.price.toString().toInt())
                itemView.price_text_view.applyDecimalFormat(product.priceOffer)
            } else {
                itemView.price_text_view.applyDecimalFormat(product.price.toString().toInt())
                itemView.original_price_text_view.text = ""
            }

            // Passes the image view and the current adapter position, read at click time, to the
            // caller.
            itemView.setOnClickListener {
                productClickListener.invoke(product, itemView.product_image_head, adapterPosition)
            }

            // Zero quantity shows the add button; otherwise the picker, whose second setValue
            // argument is true when the variant contains "aprox.".
            if (product.quantity == 0) {
                itemView.addAmountProduct.visibility = View.VISIBLE
                itemView.amountPickerProduct.visibility = View.GONE
            } else {
                itemView.addAmountProduct.visibility = View.GONE
                itemView.amountPickerProduct.visibility = View.VISIBLE
                if (product.variant.contains("aprox.")) {
                    itemView.amountPickerProduct.setValue(product.quantity, true)
                } else {
                    itemView.amountPickerProduct.setValue(product.quantity, false)
                }
            }

            // Quantity becomes 1 only when logged in and the product is either not age restricted
            // or drinkingAge is true. The listener is still notified once the max-amount gate
            // passes, with quantity left unchanged when those conditions fail.
            itemView.addAmountProduct.setOnClickListener {
                if (BehaviorProductsList.breakIfProductIsMaxAmount(product,carboysListener)) return@setOnClickListener
                showLowStockAlert(product, itemView.context)
                if (isLoggedIn) {
                    if (product.age_restriction) {
                        if (drinkingAge) {
                            itemView.addAmountProduct.visibility = View.GONE
                            itemView.amountPickerProduct.visibility = View.VISIBLE
                            product.quantity = 1
                            itemView.context.playBeepSound()
                        }
                    } else {
                        itemView.addAmountProduct.visibility = View.GONE
                        itemView.amountPickerProduct.visibility = View.VISIBLE
                        product.quantity = 1
                        itemView.context.playBeepSound()
                    }
                }
                horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, true, true)
            }

            // Plus taps go through increaseQuantity with categoryPosition as the position.
            itemView.amountPickerProduct.setPlusListener {
                onPlusClicked(product, itemView, categoryPosition, this@ProductViewHolder, it)
            }
            // Decrements stop at zero and do not redraw rows.
            itemView.amountPickerProduct.setMinusListener {
                if (product.quantity > 0) {
                    product.quantity--
                    horizontalNumberPickerListener.onProductQuantityUpdated(product, categoryPosition, adapterPosition, false, false)
                }
            }
            // When the picker value reaches 0, the row switches back to the add button.
            itemView.amountPickerProduct.setListener {
                if (it == 0) {
                    itemView.addAmountProduct.visibility = View.VISIBLE
                    itemView.amountPickerProduct.visibility = View.GONE
                }
            }
            itemView.isFav.visibility = View.GONE
            itemView.isFav.isChecked = product.isFavorite
            // When logged out, toggle() undoes the check change from the tap so the box keeps its
            // old state, then the login dialog opens.
            itemView.isFav.setOnClickListener {
                if (isLoggedIn) {
                    if (itemView.isFav.isChecked)
                        addFavoriteListener(product)
                    else
                        removeFavoriteListener(product.sku)
                } else {
                    itemView.isFav.toggle()
                    openLoginDialog.invoke()
                }
            }

            // Runs after the quantity branch, so an out-of-stock product hides both the add button
            // and the picker whatever its quantity, and its image is dimmed to half opacity.
            if (product.inStock) {
                itemView.product_image_head.alpha = 1f
                itemView.tvStockout.gone()
            } else {
                itemView.product_image_head.alpha = 0.5f
                itemView.addAmountProduct.gone()
                itemView.amountPickerProduct.gone()
                itemView.tvStockout.visible()

            }

        }
    }

}
