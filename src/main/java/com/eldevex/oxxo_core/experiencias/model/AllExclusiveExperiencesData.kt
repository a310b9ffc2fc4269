/*
 * Wraps a list of ExclusiveExperienceData in a single value with no other fields.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep

@Keep
data class AllExclusiveExperiencesData (

    val responseAllExperiencesList :List<ExclusiveExperienceData>

)
