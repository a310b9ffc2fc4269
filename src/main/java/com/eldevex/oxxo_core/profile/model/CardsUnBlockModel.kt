/*
 * Pairs a status string with a mutable list of sponsor card models, empty unless one is passed in.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class CardsUnBlockModel(
    val status: String,
    val data: MutableList<SponsorsCardsModel> = mutableListOf()
)
