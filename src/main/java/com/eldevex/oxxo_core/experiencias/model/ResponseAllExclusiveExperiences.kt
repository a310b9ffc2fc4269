/*
 * Pairs a response status string with an AllExclusiveExperiencesData payload, and neither has a
 * default.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep

@Keep
data class ResponseAllExclusiveExperiences(val status: String, val data: AllExclusiveExperiencesData)
