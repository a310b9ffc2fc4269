package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

/**
 * One coverage area that covers the checked point; its id is stored as the address's coverage
 * area id.
 */
@Keep
data class CoverageAreaCheck(val id: String = "")
