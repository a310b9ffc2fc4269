/*
 * Describes one input field a service asks for; Gson maps the snake_case keys, and helpImage may
 * be absent.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceInput(
    val editable: Boolean,
    @SerializedName("field_message")
    val fieldMessage: String,
    @SerializedName("help_image")
    val helpImage: String?,
    @SerializedName("field")
    val typoOfInput: String
)
