/*
 * Mutable holder whose fields all have defaults, so it can be created empty and filled in later;
 * each instance gets its own products list.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Attributes(var products: ArrayList<Products> = ArrayList(),
                      var addressId: String? = null,
                      var paymentMethod: String? = null,
                      var amount: Int? = null
)
