/*
 * Shows the cart's products in a RecyclerView and lets the user change each line's quantity in
 * place. The adapter stores a mutable list of Product objects. updateProducts swaps in a new list
 * through a DiffUtil pass. clear, removeItem, reinsertProduct, updateQuantity and setProductShowed
 * edit the list by position and then notify the affected rows. Binding writes quantity and showed
 * straight onto the bound Product and passes each change to the picker listener. The cameFromBPOS
 * flag picks between an add button that turns into a picker and a flow that uses only the picker.
 */
package adapters2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.DiffCallBack
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getMaximumItemsPerOrderText
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.playBeepSound
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

/**
 * cameFromBPOS selects the branch that bind takes. Every plus guard hands carboysListener to
 * breakIfProductIsMaxAmount. When isMixAndMatchEnabled is set, the picker is locked on
 * mix-and-match rows.
 */
class CartProductAdapter(
    private val activity: FragmentActivity,
    private val horizontalNumberPickerListener: HorizontalNumberPicker.HorizontalNumberPickerListener,
    private val cameFromBPOS: Boolean = false,
    private val carboysListener: (Product) -> Unit,
    private val isMixAndMatchEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateProducts replaces this reference instead of copying into it, so the list passed there
     * becomes the adapter's own storage.
     */
    private var productsList = ArrayList<Product>()
    /**
     * This is assigned again each time a view holder is created, so reading it before the first
     * onCreateViewHolder throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        productsList.clear()
        // Every row disappears, so a full refresh is used instead of a ranged notify.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeItem(position: Int) {
        // Throws IndexOutOfBoundsException when position is outside 0..lastIndex.
        productsList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount() = productsList.size

    /**
     * Returns a fresh list that holds the same Product objects, so changes to an element still
     * reach the adapter's rows.
     */
    val products get() = productsList.toList()
    fun getProduct(position: Int) = productsList[position]

    /**
     * Uses priceOffer for discounted lines. For example, price 50 with priceOffer 40 and quantity
     * 3 gives 120, and an undiscounted price of 20 with quantity 2 adds 40, for 160 in total. An
     * empty list gives 0.
     */
    val totalPriceWithDiscount: Int get() {
        var total = 0

        for (item in productsList) {
            val price = if (item.discount > 0 ) item.priceOffer else item.price
            total += price * item.quantity
        }

        return total
    }

    /**
     * Ignores discounts. With the same two lines as above it gives 150 + 40 = 190.
     */
    val totalPrice: Int get() {
        var total = 0

        for (item in productsList) {
            total += item.price * item.quantity
        }

        return total
    }

    fun showCustomDialog(
        title: String, message: String,
        positiveButtonTitle: String = "", negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        icon: String = ""
    ) {

        // The empty-string defaults for button titles and icon are passed through unchanged.
        val dialogFragment = CustomDialogFragment.newInstance(title, message, positiveButtonTitle,
            negativeButtonTitle, true, icon = icon)
        dialogFragment.listener = listener

        val fm = activity.supportFragmentManager
        val ft = fm.beginTransaction()
        ft.add(dialogFragment, "CUSTOM_DIALOG")
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the dialog may then be lost on restore.
        ft.commitAllowingStateLoss()
    }

    fun showLowStockWarning(product: Product, context: Context) {
        // lowStock is compared with == true, so a null value counts as false. The showed flag
        // limits the warning to one display per Product object.
        if (product.lowStock == true && !product.showed) {
            val title = context.getString(R.string.delivery_productStock_label)
            val message = context.getString(R.string.lastItems_message)
            val okText = context.getString(R.string.restrictedage_product_button)
            showCustomDialog(title, message, okText,
                listener = object: CustomDialogFragment.CustomDialogListener {
                    override fun positiveButtonClickListener() {}
                    override fun negativeButtonClickListener() {}
                }, icon = "alerta"
            )

            // Set after the dialog is queued, so later plus taps on this product skip the warning.
            product.showed = true
        }
    }

    fun reinsertProduct(productDeleted: Product, position: Int, undoListener: () -> Unit) {
        // Position may range from 0 to size, and the undo callback runs only after the insert has
        // been notified.
        productsList.add(position, productDeleted)

        notifyItemInserted(position)
        undoListener()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one view type is created, so every holder is a CartProductViewHolder.
        val viewHolder = holder as CartProductViewHolder
        val product = productsList[position]

        // Puedes añadir lógica para mostrar u ocultar la línea basada en la posición
        val showDivider = position != productsList.lastIndex

        viewHolder.bind(product, showDivider, isMixAndMatchEnabled)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // A new preferences reference is fetched on each holder creation, using the parent's
        // context.
        prefs = SharedPrefsHelper.getSharedPreferences(parent.context)
        return CartProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cart_list_product_item,
            parent,false))
    }

    inner class CartProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are recycled, so most visibilities here are set explicitly on both branches
         * rather than relying on the layout's defaults.
         */
        fun bind(product: Product, showDivider: Boolean, isMixAndMatchEnabled: Boolean) {
            itemView.run {
                val options = RequestOptions()
                options.placeholder(context.getDrawable(R.drawable.icono_placeholder_featured_products))
                options.error(context.getDrawable(R.drawable.icono_placeholder_featured_products))

                // This is true when the feature is off. The picker is therefore disabled only when
                // the feature is on and the product is mix-and-match. For example, feature on with
                // mixAndMatch false leaves it enabled, and feature on with mixAndMatch true
                // disables it.
                val hasMixAndMatchEnabled = isMixAndMatchEnabled.not()
                findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setEnabled(
                    hasMixAndMatchEnabled || !product.mixAndMatch
                )
                // The badge appears only when both the feature and the product flag are set.
                val mixAndMatchVisible = if (isMixAndMatchEnabled && product.mixAndMatch) View.VISIBLE else View.GONE
                findViewById<TextView>(ViewIds.tvMixAndMatchBadge).visibility = mixAndMatchVisible

                // Falls back to the main image when there is no cart image
                val imageUrl = if (product.image_cart.isEmpty()) product.image else product.image_cart
                // Glide shows the same placeholder drawable while loading and on error.
                Glide.with(itemView).load(imageUrl).apply(options).into(findViewById<ImageView>(ViewIds.imageProductCartItem))
                findViewById<TextView>(ViewIds.textProductNameCartItem).text = product.name
                // Shows priceOffer when there is a discount, matching the rule in
                // totalPriceWithDiscount.
                findViewById<TextView>(ViewIds.textProductPriceCartItem).applyDecimalFormat(if (product.discount > 0) product.priceOffer else product.price)

                // In BPOS mode this is overridden below, which hides the divider on every row.
                findViewById<View>(ViewIds.lineDividerCartItem).visibility = if (showDivider) View.VISIBLE else View.GONE

                if (product.discount > 0) {
                    val priceView = findViewById<TextView>(ViewIds.textProductOriginalPriceItem)
                    // Only adds the strike-through flag. The else branch hides the view instead of
                    // clearing the flag.
                    priceView.paintFlags = priceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(ViewIds.textProductOriginalPriceItem).applyDecimalFormat(product.price)
                    findViewById<TextView>(ViewIds.textProductOriginalPriceItem).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(ViewIds.textProductOriginalPriceItem).visibility = View.GONE
                }

                if (cameFromBPOS){
                    findViewById<View>(ViewIds.lineDividerCartItem).visibility = View.GONE

                    // A quantity of 0 shows the add button in place of the picker.
                    if (product.quantity == 0) {
                        findViewById<TextView>(ViewIds.cartAddAmountProduct).visibility = View.VISIBLE
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.GONE
                    } else {
                        findViewById<TextView>(ViewIds.cartAddAmountProduct).visibility = View.GONE
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.VISIBLE
                    }

                    // The tap sets quantity to 1 rather than incrementing it, then reports an
                    // addition with -1 as the second argument and the holder's current adapter
                    // position.
                    findViewById<TextView>(ViewIds.cartAddAmountProduct).setOnClickListener {
                        if ( BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener) ) return@setOnClickListener
                        findViewById<TextView>(ViewIds.cartAddAmountProduct).visibility = View.GONE
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.VISIBLE
                        product.quantity = 1
                        playBeepSound(itemView.context)
                        horizontalNumberPickerListener.onProductQuantityUpdated(product, -1,
                            adapterPosition, performShakeAnimation = true, isAddition = true
                        )

                    }

                    // Guards run in order: the max-amount check, the one-time low-stock warning,
                    // the low-stock limit, max_per_order, and the low-stock amount. The increment
                    // happens only when none of them returns early.
                    findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setPlusListener {
                        if ( BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener) ) return@setPlusListener

                        showLowStockWarning(product, itemView.context)

                        if ( BehaviorProductsList.isLowStockLimit(product) ) {
                            return@setPlusListener
                        }

                        // For example, with max_per_order 5 and quantity 5 the dialog is shown and
                        // the quantity stays 5.
                        if (product.quantity >= product.max_per_order) {
                            showCustomDialog(
                                context.getString(R.string.maximum_products_title),
                                getMaximumItemsPerOrderText(context, product.max_per_order),
                                context.getString(R.string.restrictedage_product_button),
                                listener = object: CustomDialogFragment.CustomDialogListener {
                                    override fun positiveButtonClickListener() {}
                                    override fun negativeButtonClickListener() { }
                                }
                            )
                            return@setPlusListener
                        }
                        // When this check returns true, marking showed stops showLowStockWarning
                        // from opening its own dialog for this product later.
                        if ( BehaviorProductsList.getIfIsLowStockAmount(product.quantity, product.stockAmount, product, itemView.context, activity.supportFragmentManager) ) {
                            product.showed = true
                            return@setPlusListener
                        }

                        product.quantity = product.quantity + 1
                        playBeepSound(itemView.context)
                        horizontalNumberPickerListener.onProductQuantityUpdated(product, -1,
                            adapterPosition, performShakeAnimation = true, isAddition = true)

                        // Rebinds every row after an increment, not only this one.
                        notifyDataSetChanged()
                    }

                    findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setMinusListener {
                        // The quantity never goes below 0. A decrement plays no beep and does not
                        // notify the adapter.
                        if( product.quantity > 0 ) {
                            product.quantity = product.quantity - 1
                            horizontalNumberPickerListener.onProductQuantityUpdated(product, -1,
                                adapterPosition, performShakeAnimation = false, isAddition = false)
                        }
                    }

                    // When the picker reports 0, it is hidden and the view with id
                    // addAmountProduct is shown.
                    findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setListener {
                        if (it == 0) {
                            findViewById<TextView>(ViewIds.addAmountProduct).visibility = View.VISIBLE
                            findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visibility = View.GONE
                        }
                    }
                } else {
                    // Mix-and-match products get empty plus and minus listeners outside BPOS mode.
                    if (!product.mixAndMatch) {
                        // Non-BPOS minus keeps the same floor at 0 as the BPOS branch.
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setMinusListener {
                            if( product.quantity > 0 ) {
                                product.quantity = product.quantity - 1
                                horizontalNumberPickerListener.onProductQuantityUpdated(product, -1,
                                    adapterPosition, performShakeAnimation = false, isAddition = false)
                            }
                        }

                        // Uses the same guard sequence and increment as the BPOS plus listener.
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setPlusListener {
                            if ( BehaviorProductsList.breakIfProductIsMaxAmount(product, carboysListener) ) return@setPlusListener

                            showLowStockWarning(product, itemView.context)

                            if ( BehaviorProductsList.isLowStockLimit(product) ) {
                                return@setPlusListener
                            }

                            if (product.quantity >= product.max_per_order) {
                                showCustomDialog(
                                    context.getString(R.string.maximum_products_title),
                                    getMaximumItemsPerOrderText(context, product.max_per_order),
                                    context.getString(R.string.restrictedage_product_button),
                                    listener = object: CustomDialogFragment.CustomDialogListener {
                                        override fun positiveButtonClickListener() {}
                                        override fun negativeButtonClickListener() {}
                                    }
                                )
                                return@setPlusListener
                            }
                            if ( BehaviorProductsList.getIfIsLowStockAmount(product.quantity, product.stockAmount, product, itemView.context, activity.supportFragmentManager) ) {
                                product.showed = true
                                return@setPlusListener
                            }

                            product.quantity = product.quantity + 1
                            playBeepSound(itemView.context)
                            horizontalNumberPickerListener.onProductQuantityUpdated(product, -1,
                                adapterPosition, performShakeAnimation = true, isAddition = true)

                            // A full rebind here also reapplies the FREE and price rules to every
                            // row.
                            notifyDataSetChanged()
                        }
                    } else {
                        // When the product is mix-and-match outside BPOS, plus and minus taps are
                        // given empty handlers. The picker is also disabled above if the feature
                        // is on.
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setMinusListener {}
                        findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setPlusListener {}
                    }
                }

                // A variant containing "aprox." shrinks the picker text to 12f and passes true as
                // the second argument to setValue.
                if (product.variant.contains("aprox.")) {
                    findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setSize(12f)
                    findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setValue(product.quantity,true)
                } else findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).setValue(product.quantity,false)

                // FREE rows hide both the quantity controls and the cost block, and show a fixed
                // label instead.
                if (product.statusProduct == "FREE"){
                    findViewById<TextView>(ViewIds.cartAddAmountProduct).gone()
                    findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).gone()
                    findViewById<TextView>(ViewIds.carFreeProduct).visible()
                    findViewById<LinearLayout>(ViewIds.llCostProduct).gone()
                    findViewById<TextView>(ViewIds.carFreeProduct).setText("GRATIS")
                } else {
                    findViewById<TextView>(ViewIds.carFreeProduct).gone()
                    findViewById<LinearLayout>(ViewIds.llCostProduct).visible()
                    // Outside BPOS the picker is shown again. In BPOS it keeps the visibility
                    // chosen by the quantity check above.
                    if (!cameFromBPOS) findViewById<HorizontalNumberPicker>(ViewIds.amountPickerProduct).visible()
                }
            }
        }
    }

    fun updateProducts(products: ArrayList<Product>) {

        // The diff is computed against the old list before the reference changes, because the
        // callback needs both lists.
        val diffCallback = DiffCallBack(productsList, products)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // Swapping before dispatch means any rebind triggered by the dispatched updates reads the
        // new list.
        productsList = products

        diffResult.dispatchUpdatesTo(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateQuantity(quantity: Int, positionToUpdate: Int) {
        productsList[positionToUpdate].quantity = quantity
        // A non-null payload lets the default item animator rebind the same holder instead of
        // cross-fading a new one. The payload overload is not overridden, so the full bind still
        // runs.
        notifyItemChanged(positionToUpdate, Any())
    }

    fun setProductShowed(showed: Boolean, positionToUpdate: Int) {
        // Setting showed to false lets showLowStockWarning display its dialog again for this
        // product on the next plus tap.
        productsList[positionToUpdate].showed = showed
        notifyItemChanged(positionToUpdate, Any())
    }
}
