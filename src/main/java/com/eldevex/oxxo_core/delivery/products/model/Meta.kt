/*
 * Response metadata whose snake_case field name matches the JSON key, so it needs no
 * SerializedName.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Meta(
    val schedule_restriction: Boolean
): Serializable
