/*
 * Wraps the list of cancellation motive options that the cancellation response carries under its
 * data key.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.coming_soon.model.Option

@Keep
data class CancellationMotivesDataEcommerce (
    val cancel_motives: List<Option>,
)
