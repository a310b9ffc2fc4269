/*
 * Holds a brandroom's name, title, share_link and tabs; Java serialization of it needs every Tab
 * in tabs to be serializable as well.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EventBrandroomData(
    val name: String,
    val share_link: String,
    val tabs: List<Tab>,
    val title: String
): Serializable
