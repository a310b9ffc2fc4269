/*
 * Plain class, not a data class, holding an email with status and error strings.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
class DetailValidEmailModel(
        val email: String,
        val status: String,
        val error: String
)
