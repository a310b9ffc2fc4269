/*
 * Defines a RankingPlace subtype that always passes 2 to its parent's constructor.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
class TitleRankingPlace: RankingPlace(2)
