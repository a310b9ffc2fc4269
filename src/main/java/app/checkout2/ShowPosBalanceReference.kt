/*
 * Forwards each points-balance UI model unchanged to the fragment's showPosBalance, so that method
 * can be used where a function value is expected.
 */
package app.checkout2

import errors.ApiError
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import com.lannenia.mioxxo.utils.UiModel

class ShowPosBalanceReference(val `fragment`: app.checkout2.DeliveryCheckoutFragment): (UiModel<ApiError, PointsBalanceResponse>) -> Unit {
  override fun invoke(model: UiModel<ApiError, PointsBalanceResponse>) {
    fragment.showPosBalance(model);
  }
}
