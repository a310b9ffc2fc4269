/*
 * Holds the list of account id strings nested inside AccountIdsModel's data field.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class AccountsIdsData(

        val accountIds: List<String>
)
