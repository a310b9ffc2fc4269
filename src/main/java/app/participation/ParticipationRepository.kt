package app.participation

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.participation.model.ParticipationRequest
import com.eldevex.oxxo_core.participation.model.ParticipationResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

open class ParticipationRepository @Inject constructor(
    private val stampsApi: OxxoApi
) {

    /**
     * Passes the request as a block so safeApiCall decides when it runs; the message is
     * what it reports when analytics cannot be added.
     */
    open suspend fun fetchParticipation(barcodeNumber: String): ApiResult<ParticipationResponse> {
        return safeApiCall({
            this.requestParticipation(barcodeNumber)
        }, "Cannot addAnalytics")
    }

    private suspend fun requestParticipation(barcodeNumber: String): ApiResult<ParticipationResponse> {
        val requestBody = ParticipationRequest(barcodeNumber)
        val response = stampsApi.participateInStamps(requestBody).await()
        // A successful response with a null body is treated as an error below.
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        } else if (response.code() == 409) {
            // On 409, fall back to fetching the existing participation
            val responseCards = stampsApi.getParticipation(barcodeNumber).await()
            if (responseCards.isSuccessful) {
                responseCards.body()?.let { return ApiResult.Success(it) }
            }
        }
        // Always built from the first response's error body, even when the 409 fallback is what
        // failed.
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
