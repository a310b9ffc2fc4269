/*
 * Envelope holding the list of CoverageArea objects under the data key.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class CoverageResponseData(val data: List<CoverageArea>)
