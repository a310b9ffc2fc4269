package com.lannenia.mioxxo.utils

import android.content.Context
import com.lannenia.mioxxo.R

/**
 * The message of the "maximum products" dialog: "Puedes agregar hasta 1 pieza" or, for more than
 * one, "Puedes agregar hasta 5 piezas".
 */
fun getMaximumItemsPerOrderText(context: Context, maxAmount: Int): String =
    context.getString(
        if (maxAmount == 1) R.string.maximum_products_textSingular else R.string.maximum_products_textPlural,
        maxAmount.toString()
    )

@JvmName("getMaximumItemsPerOrderTextOf")
fun Context.getMaximumItemsPerOrderText(maxAmount: Int): String = getMaximumItemsPerOrderText(this, maxAmount)
