/*
 * Wraps the list of action periods; unlike the other models, it is not Parcelable.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Promotions(
    val actionPeriods: List<ActionPeriod>
)
