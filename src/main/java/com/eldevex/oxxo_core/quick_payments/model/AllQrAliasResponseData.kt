/*
 * One entry of AllQrAliasResponse's list, made of an id, a name and an image string.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class AllQrAliasResponseData(val id: String,
                                  val name: String,
                                  val image: String)
