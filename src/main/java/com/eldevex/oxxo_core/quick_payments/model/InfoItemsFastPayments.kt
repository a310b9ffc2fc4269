/*
 * Wraps the "sections" JSON list; the Kotlin default gives an empty ArrayList when no argument is
 * passed.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class InfoItemsFastPayments(
    @SerializedName("sections")
    var sections: ArrayList<Sections> = ArrayList()
)
