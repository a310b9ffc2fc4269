/*
 * Open base type holding a day of the year; @Keep keeps it when code is shrunk.
 */
package com.lannenia.mioxxo.utils

import androidx.annotation.Keep

@Keep
open class MessageCenterHeader(
    val dayOfYear: Int
)
