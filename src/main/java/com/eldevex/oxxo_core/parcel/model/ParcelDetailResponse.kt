/*
 * Bundles one order's identifiers, status, amount, barcode and QR URLs and both lockers with a
 * nested DetailParcelItem, ConfigsItem, SupportItem and a list of shipment rules. Only order_date
 * is a var, so it can be reassigned after creation.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep

@Keep
data class ParcelDetailResponse(
    val order_number: String,
    var order_date: String,
    val status: String,
    val amount: Float,
    val barcode_url: String,
    val qr_url: String,
    val tracking_number: String,
    val origin_locker_name: String,
    val origin_locker_address: String,
    val destination_locker_name: String,
    val destination_locker_address: String,
    val destination_consumer_name: String,
    val details: DetailParcelItem,
    val notes: String,
    val shipmentRules: List<ShipmentRuleItem>,
    val configs: ConfigsItem,
    val support: SupportItem
)
