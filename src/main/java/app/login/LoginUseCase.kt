package app.login

import app.api.ApiResult
import app.factory.auth.LoginRepository
import app.session.AppPreferences
import com.eldevex.oxxo_core.login.model.LoginResponseData
import javax.inject.Inject

/**
 * Logs in through the repository and, on success, stores the new session the way
 * AuthUseCase.registerProfile does after a sign-up.
 */
class LoginUseCase @Inject constructor(
    private val loginRepository: LoginRepository,
    private val session: AppPreferences
) {
    /**
     * token is the OTP authorization ("Bearer <otp>"). Returns only the response data; an error is
     * returned without touching the session.
     */
    suspend fun login(loginName: String, password: String, token: String): ApiResult<LoginResponseData> {
        return when (val result = loginRepository.login(loginName, password, token)) {
            is ApiResult.Success -> {
                val loginData = result.value.data

                // The previous user's tokens and ids are wiped before the new ones are written.
                session.clearSession()

                val oauth = loginData.oauth
                oauth.tokenId?.let {
                    session.setBearerToken(it)
                }
                oauth.refreshToken?.let {
                    session.setRefreshToken(it)
                }

                session.setMarketingId(oauth.marketingId)
                session.setLoyaltyId(oauth.loyaltyId)
                // The account's id ("<connection>|<id>"), which quick payments split for their references.
                session.setUserId(loginData.profile.id)
                session.setFullName(loginData.profile.name)
                session.setEmail(loginData.profile.email)
                session.setPhoneNumber(loginData.profile.username)
                session.setLastName(loginData.profile.lastname)
                session.setComplete(loginData.profile.isCompleted)

                ApiResult.Success(loginData)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }
}
