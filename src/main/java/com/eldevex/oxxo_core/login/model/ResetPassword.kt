/*
 * Password reset reply that holds only the status string from the server.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep

@Keep
data class ResetPassword (
    val status: String
)
