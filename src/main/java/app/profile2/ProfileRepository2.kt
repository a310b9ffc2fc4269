/*
 * Exposes profile, card, token and password calls as open suspend functions, each passing its
 * argument unchanged to one matching "Safely" method of the injected ProfileRepository. Every
 * result comes back as that method's ApiResult, with no mapping, caching or retry added here. The
 * class holds no state beyond the injected data source and needs no call order of its own. Because
 * the class and its methods are open, each one can be overridden on its own.
 */
package app.profile2

import app.api.ApiResult
import com.eldevex.oxxo_core.login.model.LoginResponseModel
import com.eldevex.oxxo_core.login.model.RefreshRequestModel
import com.eldevex.oxxo_core.login.model.RefreshResponseModel
import com.eldevex.oxxo_core.login.model.ResetPassword
import com.eldevex.oxxo_core.profile.CardUnBlockRequest
import com.eldevex.oxxo_core.profile.model.AccountIdsModel
import com.eldevex.oxxo_core.profile.model.CardAcceptDeclineModel
import com.eldevex.oxxo_core.profile.model.CardsListModel
import com.eldevex.oxxo_core.profile.model.PasswordModel
import com.eldevex.oxxo_core.profile.model.RegisterProfileRequest
import com.eldevex.oxxo_core.profile.model.UserCards
import com.eldevex.oxxo_core.profile.model.UserProfileModel
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.eldevex.oxxo_core.profile.model.UserProfileUpdateResponse
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import javax.inject.Inject

/**
 * Results and any exception thrown by the data source reach the caller unchanged, since every
 * method is a single delegating return.
 */
open class ProfileRepository2 @Inject constructor(private val dataSource: ProfileRepository) {

    open suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        return dataSource.validateEmailSafely(email)
    }

    /**
     * Despite the method name, this goes to addCardSafely with the card number as given, not to a
     * card-list read.
     */
    open suspend fun getUserCards(cardNumber: String): ApiResult<UserCards> {
        return dataSource.addCardSafely(cardNumber)
    }

    open suspend fun refreshToken(refreshRequestModel: RefreshRequestModel): ApiResult<RefreshResponseModel> {
        return dataSource.refreshTokenSafely(refreshRequestModel)
    }

    open suspend fun getAccountIds(): ApiResult<AccountIdsModel> {
        return dataSource.getAccountIdsSafely()
    }

    /**
     * The member ID is forwarded to getCardsSafely without checks, so an empty ID is sent as is.
     */
    open suspend fun getCardsList(memberID: String): ApiResult<CardsListModel> {
        return dataSource.getCardsSafely(memberID)
    }

    open suspend fun getUserProfile(): ApiResult<UserProfileModel> {
        return dataSource.getUserProfileSafely()
    }

    open suspend fun registerProfile(profileRequest: RegisterProfileRequest): ApiResult<LoginResponseModel> {
        return dataSource.registerProfileSafely(profileRequest)
    }

    open suspend fun unblockCard(
        cardUnBlockRequest: CardUnBlockRequest
    ): ApiResult<CardAcceptDeclineModel> {
        return dataSource.unblockCardSafely(cardUnBlockRequest)
    }

    /**
     * The PasswordModel argument, named profileModel here, goes to resetPasswordSafely unchanged.
     */
    open suspend fun resetPassword(profileModel: PasswordModel) : ApiResult<ResetPassword> {
        return dataSource.resetPasswordSafely(profileModel)
    }

    open suspend fun updateUserProfile(userProfileParams: UserProfileParams): ApiResult<UserProfileUpdateResponse> {
        return dataSource.updateProfileSafely(userProfileParams)
    }
}
