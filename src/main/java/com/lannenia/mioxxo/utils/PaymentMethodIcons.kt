/*
 * Maps payment brand names to icon drawable resource ids through the enum's constants.
 */
package com.lannenia.mioxxo.utils

import com.lannenia.mioxxo.R

enum class PaymentMethodIcons(val iconDrawable: Int) {
    MC(R.drawable.ic_iconmastercard), VISA(R.drawable.ic_iconvisa), CARNET(R.drawable.ic_iconcarnet), CASH(
        R.drawable.ic_iconmoney
    ),
    OXXOPAY(R.drawable.ic__oxxo_pay), AMEX(R.drawable.ic_amex_card);


    companion object {
        fun getIcon(brand: String?): Int {
            // The match is exact and case-sensitive, so null or any other string, lowercase names
            // included, gets the cash icon.
            return when (brand) {
                "MC" -> MC.iconDrawable
                "VISA" -> VISA.iconDrawable
                "AMERICAN_EXPRESS" -> AMEX.iconDrawable
                "CARNET" -> CARNET.iconDrawable
                else -> CASH.iconDrawable
            }
        }
    }
}
