/*
 * Groups InfoPerks entries under one title with a recommended flag.
 */
package com.lannenia.mioxxo.ui.payments.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class Perks(
        val title: String,
        val recommended: Boolean,
        val infoPerk: List<InfoPerks>
)
