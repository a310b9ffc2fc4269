/*
 * Response model with a status, a list of SponsorsCardsModel and an optional Migration.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Unlike CardsListModel, data has no default and is non-nullable, while status defaults to an
 * empty string and migration to null.
 */
@Keep
data class CardAcceptDeclineModel(
        @SerializedName("status")
        val status: String = "",
        @SerializedName("data")
        val data: List<SponsorsCardsModel>,
        @SerializedName("migration")
        val migration: Migration? = null
)
