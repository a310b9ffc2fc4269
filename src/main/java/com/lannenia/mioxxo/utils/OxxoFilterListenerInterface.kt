package com.lannenia.mioxxo.utils

/**
 * Escucha cuando se aplican los filtros del pedido.
 */
interface OxxoFilterListenerInterface {
    /**
     * Callers that omit areCustomFiltersApplied pass false. Overrides inherit this default and
     * cannot redeclare it.
     */
    fun onFilterApplied(
        orderType: String,
        min: Int,
        max: Int,
        orderPriority: String,
        areCustomFiltersApplied: Boolean = false
    )
}
