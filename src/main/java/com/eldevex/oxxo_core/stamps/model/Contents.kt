/*
 * Holds two required strings, en and nl, and is not Parcelable.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Contents(
    val en: String,
    val nl: String
)
