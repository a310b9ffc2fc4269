/*
 * Status-only payload returned inside an edit-address reply.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class EditAddressData(val status: String)
