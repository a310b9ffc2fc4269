/*
 * Callback contract that reports a chosen recharge with its sku and description.
 */
package com.lannenia.mioxxo.utils

import topup.Recharges

interface RechargeSelectionInterface {
    fun rechargeSelected(
        recharges: Recharges,
        sku: String,
        description: String
    )
}
