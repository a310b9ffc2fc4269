/*
 * Holds the barcode string that RedeemInStoreCouponResponse carries under its data key.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class BarcodeData(
    val barcode: String
)
