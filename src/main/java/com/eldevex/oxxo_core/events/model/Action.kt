/*
 * Pairs a deep string with a type and implements Java Serializable.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Action(
    val deep: String,
    val type: String
) : Serializable
