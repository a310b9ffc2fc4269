/*
 * Checks whether a quantity has reached a stock limit and warns once per product.
 * getIfIsLowStockAmount compares the numbers, uses the Product's showed flag to suppress repeat
 * warnings, and hands display to showCustomDialog, which builds the fragment, attaches the
 * listener and adds it under a tag.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R

open class LowStockAmount {
    open fun getIfIsLowStockAmount(
        quantity: Int,
        stockAmount: Int,
        product: Product,
        context: Context,
        supportFragmentManager: FragmentManager
    ): Boolean {
        // Equality counts as reached: quantity 5 with stockAmount 5 returns true, while 4 returns
        // false.
        if (quantity >= stockAmount) {
            // The warning dialog is shown only once per product
            if (!product.showed) {
                showCustomDialog(
                    title = context.getString(R.string.verificationCode_backdrop_buttonSMS),
                    message = context.getString(R.string.validate_chargenotapplied),
                    positiveButtonTitle = context.getString(R.string.resendInvoice_button),
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun positiveButtonClickListener() {
                            // Action is not needed
                        }

                        override fun negativeButtonClickListener() {
                            // Action is not needed
                        }
                    },
                    icon = "alerta",
                    supportFragmentManager = supportFragmentManager
                )
                // Set after the dialog is requested, so a later call for this product still
                // returns true but shows nothing.
                product.showed = true
            }
            return true
        }
        return false
    }

    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        icon: String = "",
        supportFragmentManager: FragmentManager
    ) {
        CustomDialogFragment.newInstance(
            title = title,
            message = message,
            positiveButtonTitle = positiveButtonTitle,
            negativeButtonTitle = negativeButtonTitle,
            useAlternativePositiveButton = true,
            icon = icon
        ).apply {
            this.listener = listener
        }.also { fragment ->
            supportFragmentManager.beginTransaction().apply {
                // commitAllowingStateLoss avoids the exception commit would throw once the host's
                // state has been saved.
                add(fragment, "CUSTOM_DIALOG")
            }.commitAllowingStateLoss()
        }
    }
}
