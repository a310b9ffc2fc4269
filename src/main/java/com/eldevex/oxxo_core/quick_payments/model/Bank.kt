/*
 * Describes a bank by its company, logo image and name strings.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class Bank(val company: String,
                val logo_image: String,
                val name: String)
