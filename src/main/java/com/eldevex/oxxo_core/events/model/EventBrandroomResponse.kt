/*
 * Wraps EventBrandroomData with a status string; both classes are Serializable, so the whole
 * response can be serialized together.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EventBrandroomResponse(
    val data: EventBrandroomData,
    val status: String
): Serializable
