/*
 * Status-only payload, used as the info of DeleteAddressResponse.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class Data(val status: String)
