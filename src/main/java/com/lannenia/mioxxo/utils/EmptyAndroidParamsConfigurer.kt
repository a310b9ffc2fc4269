package com.lannenia.mioxxo.utils

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Proporciona una implementación vacía de la creación de parámetros de Android para enlaces dinámicos.
 */
internal object EmptyAndroidParamsConfigurer : (DynamicLink.AndroidParameters.Builder) -> Unit {
    /**
     * Passing this leaves the builder at its defaults, so the link gets no Android-specific
     * settings.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") androidParameters: DynamicLink.AndroidParameters.Builder) {
        // No se realiza ninguna configuración.
    }
}
