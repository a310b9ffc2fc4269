/*
 * Carries one record of flags, texts, an order number and a user balance kept as a string, with no
 * logic of its own.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep

/**
 * Balance and exchange unit stay plain strings, so any arithmetic on them needs parsing first.
 */
@Keep
data class DataOptIn(
    val _id: String,
    val accumulation_title: String,
    val exchange_unit: String,
    val is_finished: Boolean,
    val launch_campaign: Boolean,
    val opt_in: Boolean,
    val order: Int,
    val show_in_carousel: Boolean,
    val show_user: Boolean,
    val show_winners: Boolean,
    val snack_bar_message: String,
    val user_balance: String
)
