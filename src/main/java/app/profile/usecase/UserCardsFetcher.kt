/*
 * Looks up a user's cards by barcode number through the profile repository and returns its result
 * unchanged; the class is open for subclassing.
 */
package app.profile.usecase

import app.api.ApiResult
import app.profile2.ProfileRepository2
import com.eldevex.oxxo_core.profile.model.UserCards
import javax.inject.Inject

open class UserCardsFetcher @Inject constructor(
    private val profileRepo: ProfileRepository2,
) {
    suspend fun fetchUserCards(barcodeNumber: String): ApiResult<UserCards> {
        return profileRepo.getUserCards(barcodeNumber)
    }
}
