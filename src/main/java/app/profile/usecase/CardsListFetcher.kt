/*
 * Fetches the card list for a member id from the profile repository and returns its success or
 * error result unchanged.
 */
package app.profile.usecase

import app.api.ApiResult
import app.profile2.ProfileRepository2
import com.eldevex.oxxo_core.profile.model.CardsListModel
import javax.inject.Inject

class CardsListFetcher @Inject constructor(
    private val repo: ProfileRepository2,
) {
    suspend fun fetchCardsList(memberID: String): ApiResult<CardsListModel> {
        return repo.getCardsList(memberID)
    }
}
