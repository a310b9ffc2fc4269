/*
 * Wraps each profile, card, token and account request of the injected OxxoApi in an ApiResult, so
 * callers never handle Retrofit responses directly. Every endpoint has a raw suspend method that
 * awaits the Deferred returned by the API. A successful reply with a body becomes
 * ApiResult.Success, and every other reply becomes an ApiResult.Error built from the parsed error
 * body. A companion method ending in Safely passes that raw method to ApiCallHelper.safeApiCall as
 * a lambda, together with a fixed message. The API instance is the only state kept, so the methods
 * can be called in any order.
 */
package app.profile2

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import kotlinx.coroutines.Deferred
import com.eldevex.oxxo_core.login.model.LoginResponseModel
import com.eldevex.oxxo_core.login.model.RefreshRequestModel
import com.eldevex.oxxo_core.login.model.RefreshResponseModel
import com.eldevex.oxxo_core.login.model.ResetPassword
import com.eldevex.oxxo_core.profile.CardUnBlockRequest
import com.eldevex.oxxo_core.profile.model.AccountIdsModel
import com.eldevex.oxxo_core.profile.model.AddingCardRequest
import com.eldevex.oxxo_core.profile.model.CardAcceptDeclineModel
import com.eldevex.oxxo_core.profile.model.CardsListModel
import com.eldevex.oxxo_core.profile.model.PasswordModel
import com.eldevex.oxxo_core.profile.model.RegisterProfileRequest
import com.eldevex.oxxo_core.profile.model.UserCards
import com.eldevex.oxxo_core.profile.model.UserProfileModel
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.eldevex.oxxo_core.profile.model.UserProfileUpdateResponse
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import errors.ApiError
import errors.ErrorBuilder
import retrofit2.Response
import javax.inject.Inject

/**
 * The injected OxxoApi is the only collaborator, and each method calls exactly one of its
 * endpoints.
 */
class ProfileRepository @Inject constructor(private val stampsApi: OxxoApi) {

    /**
     * Defers all request work to resetPassword. This wrapper adds only the lambda and the fixed
     * message.
     */
    suspend fun resetPasswordSafely(
        passwordModel: PasswordModel
    ): ApiResult<ResetPassword> = ApiCallHelper.safeApiCall(
        apiCall = { resetPassword(passwordModel) },
        errorMessage = "Cannot update"
    )

    suspend fun resetPassword(
        passwordModel: PasswordModel
    ): ApiResult<ResetPassword> {
        val call: Deferred<Response<ResetPassword>> = stampsApi.resetPassword(passwordModel)
        // await suspends until the Deferred completes and rethrows any exception it failed with.
        // Such failures leave the raw method as exceptions, not as ApiResult.Error.
        val apiResponse = call.await()
        // There are three outcomes. A 2xx reply with a body becomes Success. A 2xx reply with a
        // null body falls through the elvis to Error, and because Retrofit returns a null
        // errorBody() for successful replies, ErrorBuilder receives null there. Any non-2xx reply,
        // such as a 404 with a JSON error payload, takes the else branch and is parsed from its
        // error body.
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    suspend fun updateProfileSafely(
        params: UserProfileParams
    ): ApiResult<UserProfileUpdateResponse> = ApiCallHelper.safeApiCall(
        apiCall = { updateProfile(params) },
        errorMessage = "Cannot update User Profile Data"
    )

    /**
     * Uses the same success and error mapping as resetPassword, applied to the profile update
     * endpoint.
     */
    suspend fun updateProfile(
        userProfileParams: UserProfileParams
    ): ApiResult<UserProfileUpdateResponse> {
        val call: Deferred<Response<UserProfileUpdateResponse>> =
            stampsApi.updateUserProfile(userProfileParams)
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * Takes a plain card number string rather than a request model, so callers never build
     * AddingCardRequest themselves.
     */
    suspend fun addCard(
        cardNumber: String
    ): ApiResult<UserCards> {
        // The number is passed on unchanged, with no format or length check before the request.
        val cardNum = AddingCardRequest(cardNumber)
        val call: Deferred<Response<UserCards>> =
            stampsApi.linkCard(cardNum)
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
            ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * Forwards cardNumber untouched, so the AddingCardRequest is still built inside addCard.
     */
    suspend fun addCardSafely(
        cardNumber: String
    ): ApiResult<UserCards> = ApiCallHelper.safeApiCall(
        apiCall = { addCard(cardNumber) },
        errorMessage = "Cannot add card number"
    )

    suspend fun refreshTokenSafely(
        model: RefreshRequestModel
    ): ApiResult<RefreshResponseModel> = ApiCallHelper.safeApiCall(
        apiCall = { refreshToken(model) },
        errorMessage = "Cannot refresh token"
    )


    /**
     * Returns the refreshed token payload as Success only when the reply is 2xx and has a body.
     * Nothing is stored here, so the caller must keep any token it receives.
     */
    suspend fun refreshToken(
        refreshResponseModel: RefreshRequestModel
    ): ApiResult<RefreshResponseModel> {
        val call: Deferred<Response<RefreshResponseModel>> =
            stampsApi.refreshToken(refreshResponseModel)
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * Takes no argument, so nothing from the caller is sent with this request.
     */
    suspend fun getAccountIdsSafely(): ApiResult<AccountIdsModel> = ApiCallHelper.safeApiCall(
        apiCall = { getAccountIds() },
        errorMessage = "Cannot get accountID"
    )

    suspend fun getAccountIds(): ApiResult<AccountIdsModel> {
        val call: Deferred<Response<AccountIdsModel>> =
            stampsApi.getAccountIds()
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * memberID is forwarded untouched to getCards, and from there to getUserCards.
     */
    suspend fun getCardsSafely(memberID: String): ApiResult<CardsListModel> =
        ApiCallHelper.safeApiCall(
            apiCall = { getCards(memberID) },
            errorMessage = "Cannot get cards"
        )

    suspend fun getCards(memberID: String): ApiResult<CardsListModel> {
        val call: Deferred<Response<CardsListModel>> =
            stampsApi.getUserCards(memberID)
        val apiResponse = call.await()
        // The lambda parameter apiresponse is the body, not the Response. It differs from the
        // outer apiResponse variable only in letter case.
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { apiresponse ->
            ApiResult.Success(apiresponse)
        } ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }



    /**
     * Safe variant of unblockCard, which is declared further down. The request object is forwarded
     * without change.
     */
    suspend fun unblockCardSafely(
        request: CardUnBlockRequest
    ): ApiResult<CardAcceptDeclineModel> = ApiCallHelper.safeApiCall(
        apiCall = { unblockCard(request) },
        errorMessage = "Cannot get service response Unblock"
    )

    suspend fun getUserProfileSafely(): ApiResult<UserProfileModel> = ApiCallHelper.safeApiCall(
        apiCall = { getUserProfile() },
        errorMessage = "Cannot get User Profile Data"
    )

    /**
     * Applies the same mapping as the other raw methods to a call that takes no input.
     */
    suspend fun getUserProfile(): ApiResult<UserProfileModel> {
        val call: Deferred<Response<UserProfileModel>> =
            stampsApi.getUserProfile()
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * The email string goes to the API without any local validation or trimming, so an empty
     * string is still sent.
     */
    suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        val call: Deferred<Response<ValidEmailModel>> = stampsApi.validateEmail(email)
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * Wraps validateEmail with its own fixed message, in the same way as the other Safely methods.
     */
    suspend fun validateEmailSafely(email: String): ApiResult<ValidEmailModel> =
        ApiCallHelper.safeApiCall(
            apiCall = { validateEmail(email) },
            errorMessage = "Cannot get validation email response"
        )

    /**
     * The registration reply is typed as LoginResponseModel rather than as a profile model.
     */
    suspend fun registerProfileSafely(
        request: RegisterProfileRequest
    ): ApiResult<LoginResponseModel> = ApiCallHelper.safeApiCall(
        apiCall = { registerProfile(request) },
        errorMessage = "Cannot register profile"
    )

    /**
     * Uses the identical mapping, so a 2xx reply without a body is reported as Error, not as a
     * successful registration.
     */
    suspend fun registerProfile(
        profileRequest: RegisterProfileRequest
    ): ApiResult<LoginResponseModel> {
        val call: Deferred<Response<LoginResponseModel>> =
            stampsApi.registerProfile(profileRequest)
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

    /**
     * As in getCards, the body is bound to the name apiresponse inside let before being wrapped in
     * Success.
     */
    suspend fun unblockCard(
        cardUnBlockRequest: CardUnBlockRequest
    ): ApiResult<CardAcceptDeclineModel> {
        val call: Deferred<Response<CardAcceptDeclineModel>> =
            stampsApi.unblockCard(cardUnBlockRequest)
        val apiResponse = call.await()
        return if (apiResponse.isSuccessful()) apiResponse.body()?.let { apiresponse ->
            ApiResult.Success(apiresponse)
        } ?: ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
        else ApiResult.Error(ApiError(ErrorBuilder().parse(apiResponse.errorBody())))
    }

}
