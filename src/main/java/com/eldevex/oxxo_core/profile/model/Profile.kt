/*
 * Holds one key and value pair, and either part may be null.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class Profile(
    val key: String?,
    val value: String?
)
