/*
 * Address id and status, read by Gson from identically named JSON keys.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class AddressResponseData(val address_id: String,
                               val status: String)
