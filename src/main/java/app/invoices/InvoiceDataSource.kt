/*
 * Sends invoice, email-validation and ticket-scan requests to the stamps API and turns each HTTP
 * response into an ApiResult. Each public method wraps one private request in
 * ApiCallHelper.safeApiCall with its own failure message. The private methods await the call and
 * return Success only for a successful status with a non-null body; otherwise they build an
 * ApiError from the error body. Ticket scans go out as multipart form data.
 */
package app.invoices

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import com.eldevex.oxxo_core.invoices.model.InvoiceModel
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.ScanTicketResponse
import com.eldevex.oxxo_core.invoices.model.scanTicketParamBody
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class InvoiceDataSource @Inject constructor(private val stampsApi: StampsApi) {
    /**
     * Sends the given id as the API's resend argument, with the invoice model as the request body.
     * Its only caller is createInvoice.
     */
    private suspend fun resendInvoice(id: String, invoiceModel: InvoiceModel): ApiResult<InvoiceModelResponse> {
        val call = stampsApi.billInvoice(
            resend =  id,
            bodyRequest = invoiceModel
        ).await()

        if (call.isSuccessful) {
            val response = call.body()
            if (response != null)
                return ApiResult.Success(response)
        }

        return ApiResult.Error(ApiError(ErrorBuilder().build(call.errorBody())))
    }

    /**
     * Validates a single email address and returns the API's ValidEmailModel as is.
     */
    private suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        val call = stampsApi.validateEmail(email).await()
        if (call.isSuccessful) {
            val body = call.body()
            if (body != null)
                return ApiResult.Success(body)
        }

        return ApiResult.Error(ApiError(ErrorBuilder().build(call.errorBody())))
    }

    suspend fun getEmailValidation(
        emailLoyalty: String
    ): ApiResult<ValidEmailModel> {
        return ApiCallHelper.safeApiCall(
            apiCall = { validateEmail(emailLoyalty) },
            errorMessage = "Cannot get validation email response"
        )
    }

    /**
     * Despite its name, this goes through resendInvoice, so creating and resending an invoice use
     * the same billInvoice request.
     */
    suspend fun createInvoice(id: String, invoiceModel: InvoiceModel): ApiResult<InvoiceModelResponse> {
        return ApiCallHelper.safeApiCall(
            apiCall = { resendInvoice(id, invoiceModel) },
            errorMessage = "Cannot create Invoice"
        )
    }



    suspend fun scanTicket(body: scanTicketParamBody): ApiResult<ScanTicketResponse> {
        return ApiCallHelper.safeApiCall(
            apiCall = { uploadTicketImage(body) },
            errorMessage = "Cannot process image of ticket"
        )
    }

    private suspend fun uploadTicketImage(body: scanTicketParamBody): ApiResult<ScanTicketResponse> {
        // The map holds only the username part, typed as multipart/form-data. The image is sent as
        // a separate Part so that it can carry a file name.
        val bodyParams: MutableMap<String, RequestBody> = HashMap()
        val scanTicketUser = "multipart/form-data".toMediaTypeOrNull()
        bodyParams["username"] = RequestBody.create(
            scanTicketUser,
            body.username
        )

        // With no images the part stays null, so scanTicket gets only the username map. Otherwise
        // the images become a form field named images with the file name tmpImg.jpg.
        val scanTicketImageBase64: MultipartBody.Part? = if (body.images != null) {
            val scanTicketImage = "multipart/form-data".toMediaTypeOrNull()
            val cameraImage : RequestBody = RequestBody.create(scanTicketImage, body.images!!)

            MultipartBody.Part.createFormData("images", "tmpImg.jpg", cameraImage)
        } else null
        val call = stampsApi.scanTicket(bodyParams, scanTicketImageBase64).await()

        if (call.isSuccessful) {
            val response = call.body()
            if (response != null)
                return ApiResult.Success(response)
        }

        return ApiResult.Error(ApiError(ErrorBuilder().build(call.errorBody())))
    }
}
