/*
 * Payload under the "data" key of EcommerceResponse: display texts, image, share link, oxxoPay
 * flag and product list.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EcommerceResponseData(
    val description: String,
    val image: String,
    val products: List<eCommerceProduct>,
    val shareLink: String,
    val title: String,
    val oxxoPay: Boolean,
    val brandRoomName: String
) : Serializable
