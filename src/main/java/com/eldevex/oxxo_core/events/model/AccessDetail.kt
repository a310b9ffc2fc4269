/*
 * Holds the title, description, access code, legal text, image, rules and share link of one access
 * entry as read-only fields.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class AccessDetail(
    val title: String,
    val description: String,
    val access_code: String,
    val legal: String,
    val image: String,
    val rules: AccessRules,
    val share_link: String
)
