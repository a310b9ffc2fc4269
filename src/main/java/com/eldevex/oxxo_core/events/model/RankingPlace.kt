/*
 * Open base that stores a mutable integer viewType; subclasses set it, and OthersRankingPlace
 * passes 1.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
open class RankingPlace(
        var viewType: Int
)
