/*
 * Describes one exclusive experience: its display fields, a Metadata list, a link with its open
 * type, and state such as stage, countdown, opt-in, winner display and finish flags.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

/**
 * countdown, user_balance and exchange_unit are held as plain strings, so any numeric use needs
 * parsing.
 */
@Keep
data class ExclusiveExperiences(
    val alias: String,
    val description: String,
    val id: String,
    val img: String,
    val title: String,
    val type: String,
    val isEnable: Boolean,
    val metadata: List<Metadata>,
    val stage: String,
    val destinationURL: String,
    val openType: String,
    val countdown: String,
    val target: String,
    val opt_in: Boolean,
    val show_winners: Boolean,
    val is_finished: Boolean,
    val user_balance: String,
    val exchange_unit: String
)
