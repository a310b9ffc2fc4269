/*
 * One receipt record as parsed from JSON, with id, timestamps, type and attribute payload.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import app.payment.card.ReceiptAttributes
import com.google.gson.annotations.SerializedName

/**
 * Only shortId needs SerializedName, mapping JSON short_id; other keys match property names.
 */
@Keep
data class ReceiptData(val id: String,
                       @SerializedName("short_id") val shortId: String,
                       val timestamp: String,
                       val date: String,
                       val type: String,
                       val attributes: ReceiptAttributes)
