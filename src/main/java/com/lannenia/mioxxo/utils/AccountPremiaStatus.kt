/*
 * Maps an account status label to a Spanish description; any unmatched string, compared
 * case-sensitively, yields "desconocido".
 */
package com.lannenia.mioxxo.utils

class AccountPremiaStatus {
    fun getPremiaStatus(status: String) = when (status) {
        "Temporary Block" -> "temporalmente bloqueada"
        "Audit" -> "en investigación"
        "Expired" -> "vencida"
        "Permanent Block" -> "permanentemente bloqueada"
        "Active" -> "activa"
        else -> "desconocido"
    }

}
