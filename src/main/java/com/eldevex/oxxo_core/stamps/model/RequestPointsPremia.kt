/*
 * Mutable request body; every field defaults to null except attributes, preset to Attributes().
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class RequestPointsPremia(
    var coverageAreaId: String? = null,
    var code: String? = null,
    var type: String? = null,
    var attributes: Attributes? = Attributes()
)
