package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

/**
 * The answer to an email validation; data.status is "valid" for a usable address, and data.error
 * says why one is not.
 */
@Keep
data class ValidEmailModel(
    val data: DetailValidEmailModel
)
