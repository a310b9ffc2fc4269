/*
 * Describes an account by id, image, name and an Int viewType, and is Serializable.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Account(val id: String,
                   val image: String,
                   val name: String,
                   val viewType: Int) : Serializable
