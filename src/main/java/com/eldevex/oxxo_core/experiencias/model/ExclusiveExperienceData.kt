/*
 * Holds one exclusive experience as an immutable value with no defaults, so every field must be
 * supplied, and @Keep stops code shrinking from removing or renaming the class or its properties.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep

@Keep
data class ExclusiveExperienceData(
    val alias: String,
    val description: String,
    val id: String,
    val img: String,
    val title: String,
    val type: String,
    val isEnable: Boolean,
    val stage: String,
    val destinationURL: String,
    val openType: String,
    val countdown: String,
    val target: String,
    val opt_in: Boolean,
    val show_winners: Boolean,
    val is_finished: Boolean,
    val user_balance: String,
    val exchange_unit: String,
    val order: Int
)
