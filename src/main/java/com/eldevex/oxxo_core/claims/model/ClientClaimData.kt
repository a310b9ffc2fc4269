/*
 * Holds one customer's claim as a Ticket subtype.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

/**
 * Only the three created fields are mutable. The order fields stay nullable but default to empty
 * strings, and theme_type defaults to empty.
 */
@Keep
data class ClientClaimData(
    val customer_id: String,
    val username: String,
    val email: String,
    val claim_id: String,
    val theme: String,
    val category: String,
    val incident: String,
    val short_id: String,
    val total: Int,
    val comments: String,
    var created_at: String,
    var created_time : String,
    var created_date : String,
    val updated_at: String,
    val order_date : String? = "",
    val order_id : String? = "",
    val order_service_name : String? = "",
    val theme_type : String = ""
) : Ticket()
