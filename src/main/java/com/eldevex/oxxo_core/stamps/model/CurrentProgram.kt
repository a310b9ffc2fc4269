/*
 * Describes one program with an id, title, decimal count and start and end date-times, all kept as
 * raw strings, alongside a timezone string and an ended flag.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class CurrentProgram(
    val moneyDecimals: Int,
    val id: String,
    val programTitle: String,
    val programStartDateTime: String,
    val programEndDateTime: String,
    val collectStartDateTime: String,
    val collectEndDateTime: String,
    val redeemStartDateTime: String,
    val redeemEndDateTime: String,
    val commercialStartDateTime: String,
    val commercialEndDateTime: String,
    val timezone: String,
    val hasEnded: Boolean
) {

}
