/*
 * Holds the Section list, declared var so it can be replaced after construction.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class AliasListResponseData(var sections: List<Section>)
