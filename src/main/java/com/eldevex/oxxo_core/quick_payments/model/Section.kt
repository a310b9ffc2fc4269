/*
 * Groups a list of accounts under a fixed name with a changeable type.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Section (
    var accounts: List<Account>,
    val name: String,
    var type: String
) : Serializable
