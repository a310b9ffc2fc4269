/*
 * Mutable holder pairing a username, empty by default, with an optional image file.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.File

@Keep
data class scanTicketParamBody(
        var username:String = "",
        var images: File? = null
)
