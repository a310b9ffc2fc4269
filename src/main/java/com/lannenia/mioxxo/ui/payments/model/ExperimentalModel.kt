/*
 * Bundles an amount, text fields and a Perks list; hasPerks and titlePerks stay mutable.
 */
package com.lannenia.mioxxo.ui.payments.model

import androidx.annotation.Keep

@Keep
data class ExperimentalModel(
    val amount: Int,
    val description: String,
    val item: String,
    val name: String,
    val title: String,
    var hasPerks: Boolean,
    var titlePerks: String,
    val perks: List<Perks>
)
