/*
 * Callback reporting that a send-money alias was created, with its QR id.
 */
package com.lannenia.mioxxo.utils

interface CreateAliasSendMoney {

    fun successCreateAliasSendMoney(idQR: String)
}
