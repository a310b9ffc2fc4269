/*
 * Verifies a phone OTP through OtpRepository and keeps AppPreferences in step with the outcome by
 * storing the returned access token as the OTP bearer token.
 */
package phoneotp

import app.api.ApiResult
import app.otp.OtpRepository
import app.session.AppPreferences
import com.eldevex.oxxo_core.otp.model.VerifyPhoneResponse
import javax.inject.Inject

class VerifyPhoneUseCase {

    private val phoneOtpRepo: OtpRepository
    private val session : AppPreferences

    @Inject constructor(phoneOtpRepo: OtpRepository, session: AppPreferences) {
        this.phoneOtpRepo = phoneOtpRepo
        this.session = session
    }

    suspend fun verifyPhone(phoneNumber: String, secretCode: String): ApiResult<VerifyPhoneResponse> {
        val response = phoneOtpRepo.verifyOtp(phoneNumber, secretCode)
        // The when covers only Success and Error. On Error the stored token is overwritten, so a
        // token from an earlier verification does not stay in the session.
        return when (response) {
            is ApiResult.Success -> {
                session.setOtpBearerToken(response.value.response.accessToken)
                ApiResult.Success(response.value)
            }
            is ApiResult.Error -> {
                session.setOtpBearerToken("")
                ApiResult.Error(response.exception)
            }
        }
    }
}
