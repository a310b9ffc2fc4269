/*
 * Pairs a shipment rule's description with an integer position.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep

@Keep
data class ShipmentRuleItem(val position: Int, val description: String)
