/*
 * Holds cart rules for products and a shared dialog helper. getIfIsLowStockAmount and
 * getIfProductIsMaxAmount return true when the product should not be added further, and they may
 * show a warning through showCustomDialog. breakIfProductIsMaxAmount lets a listener abort by
 * throwing BreakOnClickListenerException. The Product passed to getIfIsLowStockAmount is mutated:
 * its showed flag records that the warning was displayed.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R

object BehaviorProductsList {

    /**
     * Threshold used only by isLowStockLimit.
     */
    private const val lowStockLimit = 3

    /**
     * For max-amount products, runs the listener and returns true only if it throws
     * BreakOnClickListenerException. Other exceptions propagate. Products that are not max-amount
     * skip the listener and return false.
     */
    fun breakIfProductIsMaxAmount(product: Product, carboysListener: (product: Product) -> Unit): Boolean {
        return if (product.maxAmount)
            try {
                carboysListener(product)
                false
            } catch (e: BreakOnClickListenerException) {
                true
            }
        else false
    }

    fun getIfIsLowStockAmount(
        quantity: Int,
        stockAmount: Int,
        product: Product,
        context: Context,
        supportFragmentManager: FragmentManager) : Boolean {

        // Reaching the stock, for example quantity 5 with stockAmount 5, returns true whether or
        // not the dialog appears.
        return if (quantity >= stockAmount) {

            if (!product.showed) {
                showCustomDialog(
                    title = context.getString(R.string.warning_limitedStockTitle),
                    message = context.getString(R.string.warning_limitedStockText),
                    positiveButtonTitle = context.getString(R.string.restrictedage_product_button),
                    icon = "alerta",
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun positiveButtonClickListener() {
                            //do nothing
                        }

                        override fun negativeButtonClickListener() {
                            //do nothing
                        }
                    },
                    supportFragmentManager = supportFragmentManager
                )
                // Set after showing the dialog, so the warning appears once per Product instance.
                product.showed = true
            }

            true

        } else false

    }

    fun getIfProductIsMaxAmount(
        product: Product,
        dbProductsList: List<Product>,
        context: Context,
        supportFragmentManager: FragmentManager): Boolean {
        // Stays false when the product is not max-amount, when no listed item is max-amount, or
        // when the listed one has the same SKU.
        var alreadyExists = false
        if (product.maxAmount)
            // only the first max-amount product in the list is compared
            for (item in dbProductsList) {
                if (item.maxAmount) {
                    // Example: adding max-amount SKU B while SKU A is listed shows the
                    // one-per-order dialog and returns true. Adding SKU A again returns false with
                    // no dialog.
                    if (item.sku != product.sku) {
                        alreadyExists = true
                        showCustomDialog(
                            title = context.getString(R.string.maximum_products_title),
                            message = getMaximumItemsPerOrderText(
                                context = context,
                                maxAmount = 1
                            ),
                            positiveButtonTitle = context.getString(R.string.dialog_premiaUsers_button),
                            listener = object : CustomDialogFragment.CustomDialogListener {
                                override fun positiveButtonClickListener() {
                                    //do nothing
                                }

                                override fun negativeButtonClickListener() {
                                    //do nothing
                                }
                            },
                            supportFragmentManager = supportFragmentManager
                        )
                    }
                    break
                }
            }
        return alreadyExists
    }

    fun isLowStockLimit(product: Product) =
        product.lowStock == true && product.quantity >= lowStockLimit

    /**
     * Blank button titles and icon are passed through to newInstance unchanged. The dialog is
     * added under the tag CUSTOM_DIALOG.
     */
    fun showCustomDialog(title: String, message: String, positiveButtonTitle: String = "", negativeButtonTitle: String = "", listener:CustomDialogFragment.CustomDialogListener, icon: String = "", supportFragmentManager: FragmentManager) {
        val customDialogBuilder = CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            useAlternativePositiveButton = true,
            icon = icon
        )
        // The listener is attached directly to the instance after newInstance builds it.
        customDialogBuilder.listener = listener
        supportFragmentManager
            .beginTransaction()
            .add(customDialogBuilder, "CUSTOM_DIALOG")
            .commitAllowingStateLoss()
    }
}
