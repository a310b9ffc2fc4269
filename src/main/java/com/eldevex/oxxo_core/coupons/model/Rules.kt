/*
 * Holds a progress-bar flag and a minimum amount, which is an Int here rather than a string.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class Rules(
    val show_progress_bar: Boolean,
    val min_amount: Int
)
