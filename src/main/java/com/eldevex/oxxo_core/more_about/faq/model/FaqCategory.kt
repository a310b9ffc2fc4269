/*
 * Pairs a topic with a title; @Keep keeps both through code shrinking.
 */
package com.eldevex.oxxo_core.more_about.faq.model

import androidx.annotation.Keep

@Keep data class FaqCategory(
        val topic: String,
        val title: String)
