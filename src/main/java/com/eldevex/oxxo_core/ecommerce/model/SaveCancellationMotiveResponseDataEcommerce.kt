/*
 * Holds the single id found under the data key of SaveCancellationMotiveResponseEcommerce.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

@Keep
data class SaveCancellationMotiveResponseDataEcommerce(
    val user_cancel_motive_id: String
)
