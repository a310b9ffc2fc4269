package com.lannenia.mioxxo.utils

import androidx.lifecycle.ViewModel

/**
 * The state of one screen request: progress, a server or client error of type [E], or a result of
 * type [T]; each error or result is an [Event] so that it is shown once.
 */
data class UiModel<out E, out T>(
    val showProgress: Boolean = false,
    val showServerError: Event<E>? = null,
    val showClientError: Event<E>? = null,
    val showSuccess: Event<T>? = null
)

fun <E : Exception, T> ViewModel.emitUiState(
        showProgress: Boolean = false,
        showServerError: Event<E>? = null,
        showClientError: Event<E>? = null,
        showSuccess: Event<T>? = null
): UiModel<E, T> {
    return UiModel(showProgress, showServerError, showClientError, showSuccess)
}
