/*
 * Value pairing an rfc string with an email, compared field by field.
 */
package com.lannenia.mioxxo.utils

data class RfcEmailPair(
        val rfc: String,
        val email: String
)
