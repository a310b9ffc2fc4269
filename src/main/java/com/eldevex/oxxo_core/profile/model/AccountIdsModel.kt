/*
 * Response wrapper holding account-id data under the "data" key plus a status string.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AccountIdsModel(

        @SerializedName("data")
        val data: AccountsIdsData,

        val status: String
)
