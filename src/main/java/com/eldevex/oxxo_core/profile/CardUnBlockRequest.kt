/*
 * Request body pairing a medium code with an action string, both required.
 */
package com.eldevex.oxxo_core.profile

import androidx.annotation.Keep

@Keep
data class CardUnBlockRequest(val mediumCode: String, val action: String)
