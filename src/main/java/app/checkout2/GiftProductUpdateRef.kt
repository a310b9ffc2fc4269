/*
 * Lets handleGiftUi be passed as a plain function: each UiModel event given to invoke goes
 * unchanged to the fragment.
 */
package app.checkout2

import com.eldevex.oxxo_core.gifting.model.GiftProductResponse
import errors.ApiError
import com.lannenia.mioxxo.utils.UiModel

/**
 * Function reference to [CheckoutFragment.handleGiftUi].
 */
class GiftProductUpdateRef(private val checkout: CheckoutFragment) :
    (UiModel<ApiError, GiftProductResponse>) -> Unit {

    override fun invoke(event: UiModel<ApiError, GiftProductResponse>) {
        checkout.handleGiftUi(event)
    }
}
