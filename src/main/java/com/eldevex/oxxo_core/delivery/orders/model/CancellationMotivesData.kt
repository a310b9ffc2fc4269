/*
 * Holds the list of cancellation motive options as Option items.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.coming_soon.model.Option

@Keep
data class CancellationMotivesData(
    val cancel_motives: List<Option>,
)
