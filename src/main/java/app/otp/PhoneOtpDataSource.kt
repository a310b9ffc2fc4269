/*
 * Sends and verifies phone one-time codes through the remote API and turns each reply into an
 * ApiResult. Each public method passes its private worker to ApiCallHelper.safeApiCall along with
 * an error message. The worker awaits the call and gives Success only when the response is
 * successful and has a non-null body. Otherwise it gives Error, built from the error body.
 */
package app.otp

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.otp.model.PhoneOtpRequestModel
import com.eldevex.oxxo_core.otp.model.PhoneOtpResponseModel
import com.eldevex.oxxo_core.otp.model.VerifyPhoneRequestModel
import com.eldevex.oxxo_core.otp.model.VerifyPhoneResponse
import javax.inject.Inject

open class PhoneOtpDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    open suspend fun sendOtp(
        phoneNumber: String,
        predicates: List<String>,
        type: String
    ) = ApiCallHelper.safeApiCall(
        call = { requestOtp(phoneNumber, predicates, type) },
        errorMessage = "Cannot get sms"
    )

    private suspend fun requestOtp(
        phoneNumber: String,
        predicates: List<String>,
        type: String
    ): ApiResult<PhoneOtpResponseModel> {
        val response = stampsApi.requestPhoneOtp(PhoneOtpRequestModel(phoneNumber, predicates, type))
            .await()
        // A successful status with a null body still ends in Error, and the !! below relies on
        // that check.
        return response
            .takeIf { it.isSuccessful && it.body() != null }
            ?.let { ApiResult.Success(value = it.body()!!) }
            ?: ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    open suspend fun verifyPhoneCode(phoneNumber: String, secretCode: String) =
        ApiCallHelper.safeApiCall(
            call = { verifyPhone(phoneNumber, secretCode) },
            errorMessage = "Cannot verify sms"
        )

    private suspend fun verifyPhone(
        phoneNumber: String,
        secretCode: String
    ): ApiResult<VerifyPhoneResponse> {
        val response = stampsApi.verifyPhoneToken(VerifyPhoneRequestModel(phoneNumber, secretCode))
            .await()
        // Same rule as requestOtp: Success needs both a successful status and a body.
        return response
            .takeIf { it.isSuccessful && it.body() != null }
            ?.let { ApiResult.Success(value = it.body()!!) }
            ?: ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
