/*
 * Describes one sellable item with a price amount, display text, SKU and a perks list that
 * defaults to null.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class Item(
        val item: String,
        val name: String,
        val description: String,
        val amount: Int,
        val title: String,
        val has_perks: Boolean,
        val perks: List<Perks>? = null,
        val sku: String
)
