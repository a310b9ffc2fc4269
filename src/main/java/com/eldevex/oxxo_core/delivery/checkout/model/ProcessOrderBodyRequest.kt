/*
 * Request body: type, attributes, nullable coupon_code and pay_with_points, null by default.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ProcessOrderBodyRequest(
    var type: String,
    var attributes: Attributes,
    var coupon_code: String?,
    val pay_with_points: Int? = null
)
