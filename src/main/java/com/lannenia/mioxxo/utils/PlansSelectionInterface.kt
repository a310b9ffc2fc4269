package com.lannenia.mioxxo.utils

import com.eldevex.oxxo_core.quick_payments.model.Operator

/**
 * Told which plan (a carrier section, such as airtime or a package type) was picked for an
 * operator in the plans sheet.
 */
interface plansSelectionInterface {
    fun planSelected(operator: Operator, namePlan: String)
}
