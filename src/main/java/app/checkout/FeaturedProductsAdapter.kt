/*
 * A RecyclerView adapter that shows a list of products, each with an image, name, price, quantity
 * controls and a favorite checkbox. updateItems replaces the list through DiffUtil. Each bound row
 * changes the shown Product objects directly (quantity, isFavorite, showed) and then reports the
 * change through the constructor callbacks. updateFavorite changes one item by sku and rebinds
 * only that row. Limit warnings are shown through showDialog on the host activity's fragment
 * manager.
 */
package app.checkout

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
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.DiffCallBack
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getMaximumItemsPerOrderText

/**
 * listener receives the product and its bound position after each quantity change,
 * favoriteListener receives the product after its favorite flag flips, and carboysListener is only
 * handed to BehaviorProductsList.breakIfProductIsMaxAmount.
 */
class FeaturedProductsAdapter(
    val activity: FragmentActivity,
    val favoriteListener: (product: Product) -> Unit,
    val listener: (product: Product, position: Int) -> Unit,
    private val carboysListener: (product: Product) -> Unit
) : RecyclerView.Adapter<FeaturedProductsAdapter.ProductViewHolder>() {
    /**
     * Assigned each time a holder is created, so reading it before the first onCreateViewHolder
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Replaced as a whole by updateItems, while row listeners change its Product objects in place.
     */
    private var products = arrayListOf<Product>()

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // The position given here is captured by the row's click lambdas and passed back to
        // listener unchanged.
        holder.bind(products[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        prefs = SharedPrefsHelper.getSharedPreferences(parent.context)
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.featured_product_subcategories_item, parent, false)
        return ProductViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Button titles default to empty strings. commitAllowingStateLoss lets the dialog be added
     * even after the activity has saved its state, but that transaction may be lost if the
     * activity is later restored.
     */
    fun showDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener
    ) {

        val fragment = CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            cancelable = true
        )
        fragment.setListener(listener)

        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(fragment, "CUSTOM_DIALOG")
        transaction.commitAllowingStateLoss()

    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(product: Product, position: Int) {
            Glide.with(itemView)
                .load(product.image)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Shows the product image and hides the placeholder; returning false lets
                        // Glide set the drawable into the target.
                        if (itemView.findViewById<ImageView>(ViewIds.product_image_head).visibility == View.INVISIBLE)
                            itemView.findViewById<ImageView>(ViewIds.product_image_head).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image_placesholder_featured_products).visibility =
                            View.INVISIBLE
                        return false
                    }

                    override fun onLoadFailed(
                        exception: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Returning true marks the failure as handled, so Glide does not put its
                        // own error drawable into the target.
                        itemView.findViewById<ImageView>(ViewIds.product_image_head).visibility = View.INVISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image_placesholder_featured_products).visibility =
                            View.VISIBLE
                        return true
                    }
                })
                .into(itemView.findViewById(ViewIds.product_image_head))



            itemView.findViewById<TextView>(ViewIds.product_name_text_view).text = product.name
            // With a discount, the original price gets strike-through and the price view shows
            // priceOffer; otherwise only price is shown and the original-price text is cleared.
            if (product.discount > 0) {
                itemView.findViewById<TextView>(ViewIds.original_price_text_view).paintFlags =
                    itemView.findViewById<TextView>(ViewIds.original_price_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(ViewIds.original_price_text_view)
                    .applyDecimalFormat(product.price)

                itemView.findViewById<TextView>(ViewIds.price_text_view)
                    .applyDecimalFormat(product.priceOffer)
            } else {
                itemView.findViewById<TextView>(ViewIds.price_text_view)
                    .applyDecimalFormat(product.price.toString().toInt())
                itemView.findViewById<TextView>(ViewIds.original_price_text_view).text = ""
            }

            // A quantity of 0 shows the add button instead of the picker. A variant containing
            // "aprox." passes true to setValue.
            if (product.quantity == 0) {
                itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.VISIBLE
                itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.GONE
                itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.VISIBLE
                if (product.variant.contains("aprox.")) {
                    itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct)
                        .setValue(product.quantity, true)
                } else {
                    itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct)
                        .setValue(product.quantity, false)
                }
            }

            // The add button is only visible at quantity 0, so a tap that passes the max-amount
            // check takes the quantity from 0 to 1.
            itemView.findViewById<TextView>(ViewIds.addAmountProduct).setOnClickListener {
                if (BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)) return@setOnClickListener
                product.quantity++
                listener(product, position)
            }

            itemView.findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).run {
                // The checks run in order: breakIfProductIsMaxAmount, then max_per_order, then low
                // stock, and the quantity is raised only if all three pass. For example, with
                // max_per_order 5 and quantity 5 the dialog appears and the quantity stays at 5.
                setPlusListener {
                    if (BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener)) return@setPlusListener

                    if (product.quantity >= product.max_per_order) {
                        val title = itemView.context.getString(R.string.maximum_products_title)
                        val message = itemView.context.getMaximumItemsPerOrderText(product.max_per_order)
                        val btnOk = itemView.context.getString(R.string.restrictedage_product_button)

                        showDialog(
                            title,
                            message,
                            btnOk,
                            listener = object : CustomDialogFragment.CustomDialogListener {
                                // Both buttons only dismiss the dialog; no state changes.
                                override fun positiveButtonClickListener() {
                                    // NOTHING TO DO...
                                }

                                override fun negativeButtonClickListener() {
                                    // NOTHING TO DO...
                                }

                            })
                        return@setPlusListener
                    }

                    // When this returns true, the product is marked as showed and the increment is
                    // skipped.
                    if (BehaviorProductsList.getIfIsLowStockAmount(
                            product.quantity,
                            product.stockAmount,
                            product,
                            itemView.context,
                            activity.supportFragmentManager
                        )
                    ) {
                        product.showed = true
                        return@setPlusListener
                    }

                    product.quantity++
                    listener(product, position)
                }


                setMinusListener {
                    // Quantity never drops below 0, and at 0 no callback fires. Going back to the
                    // add button only happens on a later rebind.
                    if (product.quantity > 0) {
                        product.quantity--
                        listener(product, position)
                    }
                }
            }

            // The checkbox toggles its own checked state on click, while the handler flips the
            // model flag so both stay in step.
            itemView.findViewById<CheckBox>(ViewIds.isFav).isChecked = product.isFavorite
            itemView.findViewById<CheckBox>(ViewIds.isFav).setOnClickListener {
                product.isFavorite = !product.isFavorite

                favoriteListener(product)
            }
        }
    }

    fun updateItems(newItems: ArrayList<Product>) {
        // The diff is computed against the old list before the swap, and products is reassigned
        // before dispatch so that rebinds read the new items. The caller's list object itself is
        // kept, not copied.
        val diffResult = DiffUtil.calculateDiff(DiffCallBack(products, newItems))
        products = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    fun updateFavorite(productId: String, isFavorite: Boolean) {
        // Only the first product whose sku equals productId is updated; if none matches, nothing
        // is notified. The non-null payload still reaches the two-argument onBindViewHolder, so
        // the whole row is rebound.
        val product = products.find { it.sku == productId }
        product?.isFavorite = isFavorite
        if (product != null) notifyItemChanged(products.indexOf(product), Any())
    }
}
