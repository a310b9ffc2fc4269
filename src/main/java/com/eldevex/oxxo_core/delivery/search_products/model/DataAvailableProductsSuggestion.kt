/*
 * Wraps the suggestion list that ProductsSuggestionResponse reads from its data key.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep

@Keep
data class DataAvailableProductsSuggestion(val suggestions: List<ProductsSuggestionList>)
