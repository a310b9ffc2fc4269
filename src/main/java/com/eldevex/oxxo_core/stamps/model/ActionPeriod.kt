/*
 * Immutable, titled period with string start and end dates and the list of promotions it holds.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class ActionPeriod (
        val id:Int,
        val title: String,
        val startDate: String,
        val endDate: String,
        val promotions: List<Promotion>
)
