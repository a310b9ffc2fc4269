/*
 * Passes a card unblock request straight to the profile repository and returns its success or
 * error result unchanged, with no session changes.
 */
package app.profile.usecase

import app.api.ApiResult
import app.profile2.ProfileRepository2
import com.eldevex.oxxo_core.profile.CardUnBlockRequest
import com.eldevex.oxxo_core.profile.model.CardAcceptDeclineModel
import javax.inject.Inject

class CardUnblocker @Inject constructor(
    private val repo: ProfileRepository2,
) {
    suspend fun unblockCard(cardUnBlockRequest: CardUnBlockRequest): ApiResult<CardAcceptDeclineModel> {
        return repo.unblockCard(cardUnBlockRequest)
    }
}
