/*
 * Wraps the list of Faq entries held under a FaqResponse's data field.
 */
package com.eldevex.oxxo_core.more_about.faq.model

import androidx.annotation.Keep

@Keep data class FaqData(
        val questions: List<Faq>
)
