/*
 * Callback signalling that a TAE fast-payments alias was created.
 */
package com.lannenia.mioxxo.utils

interface CreateAliasTAEFastPaymentsListener {
    fun successCreateAliasTAE()
}
