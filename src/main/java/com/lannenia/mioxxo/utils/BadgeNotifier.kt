/*
 * Callback contract for showing or hiding a badge, with optional text that defaults to null.
 */
package com.lannenia.mioxxo.utils

interface BadgeNotifier {

    fun shouldShowBadge(show: Boolean, textBadge: String? = null)

}
