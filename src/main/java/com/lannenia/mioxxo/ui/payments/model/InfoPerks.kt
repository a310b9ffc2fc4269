/*
 * A titled group of AppsPerks entries with an integer order.
 */
package com.lannenia.mioxxo.ui.payments.model

import androidx.annotation.Keep

@Keep
data class InfoPerks(
    val title: String,
    val order: Int,
    val appsPerk: List<AppsPerks>
)
