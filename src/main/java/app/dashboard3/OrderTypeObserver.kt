/*
 * Passes each order-type update, an ApiError or a response wrapped in UiModel, unchanged to
 * HomeFragment.orderTypeView for its fragment.
 */
package app.dashboard3

import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError

internal class OrderTypeObserver(private val fragment: HomeFragment) {
    fun onOrderTypeUpdate(orderTypeResponse: UiModel<ApiError, OrderTypeModelResponse>) {
        HomeFragment.orderTypeView(fragment, orderTypeResponse)
    }
}
