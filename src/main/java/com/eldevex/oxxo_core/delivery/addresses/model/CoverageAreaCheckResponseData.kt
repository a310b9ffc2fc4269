/*
 * Envelope placing a CoverageAreaCheckResponse under the JSON data key.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class CoverageAreaCheckResponseData(val data: CoverageAreaCheckResponse)
