/*
 * Groups four integer settings; @Keep stops code shrinkers from removing or renaming the class or
 * its fields.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep

@Keep
data class ConfigsItem(
        val time_for_payment: Int,
        val time_for_entering_package: Int,
        val time_for_billing: Int,
        val protection_rate: Int
)
