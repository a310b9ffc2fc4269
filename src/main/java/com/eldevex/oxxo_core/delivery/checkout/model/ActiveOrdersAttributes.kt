/*
 * Holds per-order details matched to JSON keys by field name, since no @SerializedName renames
 * them; @Keep stops shrinking from renaming these snake_case fields.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ActiveOrdersAttributes(val amount: Int, val feedback: Boolean, val remaining_time: Int, val estimated_time: String,
                                  val status: String, val less_than_thirty: Boolean, val num_products: Int,
                                  val stars: Int)
