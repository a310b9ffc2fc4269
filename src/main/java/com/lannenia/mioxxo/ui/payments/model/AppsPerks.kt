/*
 * Holds one perk's name and image string; InfoPerks groups these in lists.
 */
package com.lannenia.mioxxo.ui.payments.model

import androidx.annotation.Keep

@Keep
data class AppsPerks(
    val name: String,
    val image: String
)
