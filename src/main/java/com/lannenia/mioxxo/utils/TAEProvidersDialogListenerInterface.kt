/*
 * Callback contract that receives the Operator chosen when a filter is applied.
 */
package com.lannenia.mioxxo.utils

import com.eldevex.oxxo_core.quick_payments.model.Operator

interface TAEProvidersDialogListenerInterface {

    fun onFilterApplied(operator: Operator)
}
