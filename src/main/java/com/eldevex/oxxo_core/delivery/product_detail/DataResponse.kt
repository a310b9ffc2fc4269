/*
 * Serializable wrapper holding a single Promotion, used as the data payload of BPOProducts.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DataResponse(
    val promotion: Promotion,
): Serializable
