/*
 * Wraps exactly one Carrier under the carrier property.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class CarrierData(val carrier: Carrier)
