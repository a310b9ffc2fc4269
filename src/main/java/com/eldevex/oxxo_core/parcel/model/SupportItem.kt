/*
 * Holds support contact details, telephone and email, plus day and time range strings.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep

@Keep
data class SupportItem(
    val telephone: String,
    val email: String,
    val start_day: String,
    val end_day: String,
    val start_time: String,
    val end_time: String
)
