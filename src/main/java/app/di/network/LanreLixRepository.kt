/*
 * Wraps the quick-payments endpoints of OxxoApi in suspend methods that return ApiResult instead
 * of raw Retrofit responses. Most public methods hand a private loader and a fixed message to
 * safeApiCall. Each loader awaits one API call and turns it into Success with the body, or a part
 * of the body, when the reply succeeded and carried a body. Otherwise it returns an HttpError
 * built by ErrorBuilder from the error body. The class keeps no state of its own besides the
 * injected API, so calls can run in any order.
 */
package app.di.network

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.quick_payments.model.AllQrAliasResponse
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpBodyParam
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpResponse
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import com.eldevex.oxxo_core.quick_payments.model.DataResponsePaymentSender
import com.eldevex.oxxo_core.quick_payments.model.EditAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponse
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData
import com.eldevex.oxxo_core.quick_payments.model.InfoPaymentsFast
import com.eldevex.oxxo_core.quick_payments.model.InfoQrsSendsOxxo
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentCodeQr
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentUpdateSenderRequest
import com.eldevex.oxxo_core.quick_payments.model.LanreLixAliasListResponse
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.ResponseDetailsQrSendMoney
import com.eldevex.oxxo_core.quick_payments.model.ResponseInfoItemsFastPayments
import com.eldevex.oxxo_core.quick_payments.model.ResponseListTransactionQrs
import com.eldevex.oxxo_core.quick_payments.model.ResponseUpdateSuccessSender
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponse
import errors.ApiError
import errors.ErrorBuilder
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * Built through constructor injection. The only field is the API client, which every loader below
 * uses directly.
 */
class LanreLixRepository @Inject constructor(private val stampsApi: OxxoApi) {

    /**
     * Public entry point for the alias list. The actual request happens in loadAliasList, and the
     * message given here is passed along with it to safeApiCall.
     */
    suspend fun fetchAliasList(): ApiResult<LanreLixAliasListResponse> = safeApiCall(
        call = { loadAliasList() },
        errorMessage = "Cannot get Quick Payments Alias List"
    )

    /**
     * Shows the pattern every loader below copies. It awaits the response, then checks the HTTP
     * status and the body separately before choosing Success.
     */
    private suspend fun loadAliasList(): ApiResult<LanreLixAliasListResponse> {
        val response = stampsApi.getFpsAliasList().await()

        if (response.isSuccessful) {
            // A successful reply whose body is null does not return here. It falls through to the
            // error branch, so callers see an HttpError even for a 2xx status.
            response.body()?.let { return ApiResult.Success(it) }
        }
        // ErrorBuilder is constructed fresh on each failure and fed response.errorBody(), which
        // Retrofit fills only for non-2xx replies.
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    /**
     * The caller's alias argument is forwarded unchanged as the type parameter of getFpsAccounts.
     */
    suspend fun fetchAllQrAliases(alias: String): ApiResult<AllQrAliasResponse> = safeApiCall(
        call = { loadAllQrAliases(alias) },
        errorMessage = "Cannot get all QR alias"
    )

    private suspend fun loadAllQrAliases(type: String): ApiResult<AllQrAliasResponse> {
        val response = stampsApi.getFpsAccounts(type).await()

        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    /**
     * Looks up bank data for the given body parameter through lookUpBank. The request object
     * reaches the API untouched.
     */
    suspend fun fetchBinLookUp(bodyParam: BinLookUpBodyParam): ApiResult<BinLookUpResponse> =
        safeApiCall(
            call = { loadBinLookUp(bodyParam) },
            errorMessage = "Cannot get Bin"
        )

    private suspend fun loadBinLookUp(param: BinLookUpBodyParam): ApiResult<BinLookUpResponse> {
        val response = stampsApi.lookUpBank(param).await()

        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    /**
     * Unlike its neighbours, this public method calls the API directly and never goes through
     * safeApiCall. Whatever safeApiCall adds does not happen here, and an exception thrown by
     * await reaches the caller as is.
     */
    suspend fun loadQrSendDetails(idQr: String): ApiResult<ResponseDetailsQrSendMoney> {
        val response = stampsApi.getFpsPrepaymentDetail(idQr).await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    /**
     * Returns only the list held inside the response, not the whole response wrapper.
     */
    suspend fun fetchSendsOxxoInfo(): ApiResult<List<InfoQrsSendsOxxo>> = safeApiCall(
        call = { loadSendsOxxoInfo() },
        errorMessage = "Cannot get info of sends oxxo"
    )

    private suspend fun loadSendsOxxoInfo(): ApiResult<List<InfoQrsSendsOxxo>> {
        val response = stampsApi.getFpsAliases().await()

        if (response.isSuccessful) {
            // The `!!` throws a NullPointerException when a successful reply has a null data
            // field. The list inside data becomes the Success value.
            response.body()?.let { return ApiResult.Success(it.data!!) }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    suspend fun fetchFastPaymentsInfo(): ApiResult<ResponseInfoItemsFastPayments> = safeApiCall(
        call = { loadFastPaymentsInfo() },
        errorMessage = "Cannot get info fast payments "
    )

    /**
     * Loads the section detail for fast payments and returns the full response object.
     */
    private suspend fun loadFastPaymentsInfo(): ApiResult<ResponseInfoItemsFastPayments> {
        val response = stampsApi.getFpsSectionDetail().await()

        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    suspend fun fetchFastPaymentsInfoList(): ApiResult<List<InfoPaymentsFast>> = safeApiCall(
        call = { loadFastPaymentsInfoList() },
        errorMessage = "Cannot get list Payments Fast Information"
    )

    /**
     * Unwraps the prepayment texts response down to data.texts, so callers receive only that list.
     * The whole body is not returned.
     */
    private suspend fun loadFastPaymentsInfoList(): ApiResult<List<InfoPaymentsFast>> {
        val response = stampsApi.getFpsPrepaymentTexts().await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it.data.texts) }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    suspend fun fetchTaeOperators(): ApiResult<TAEOperatorsResponse> = safeApiCall(
        call = { loadTaeOperators() },
        errorMessage = "Cannot get TAE Operators"
    )

    /**
     * Always sends the fixed arguments 100 and 1 to getCarriers, so every call issues the same
     * request whatever the caller needs.
     */
    private suspend fun loadTaeOperators(): ApiResult<TAEOperatorsResponse> {
        val response = stampsApi.getCarriers(100, 1).await()

        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }

        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    /**
     * Sends new sender details to createFpsSenderDetails. The success type is
     * CreateAliasTAEResponse, the same type that createAlias returns.
     */
    suspend fun saveSenderData(request: LanreLixSenderDataRequest): ApiResult<CreateAliasTAEResponse> = safeApiCall(
        call = { storeSenderData(request) },
        errorMessage = "Cannot save Sender Data"
    )

    private suspend fun storeSenderData(requestSenderData: LanreLixSenderDataRequest): ApiResult<CreateAliasTAEResponse> {
        val response = stampsApi.createFpsSenderDetails(requestSenderData).await()

        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }

        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    suspend fun getQrStatus(idQr: String): ApiResult<ResponseListTransactionQrs> = safeApiCall(
        call = { requestQrStatus(idQr) },
        errorMessage = "Cannot status Qr"
    )

    /**
     * Fetches the transactions tied to one QR identifier. The identifier is forwarded to
     * getFpsTransactionQrs as given.
     */
    private suspend fun requestQrStatus(idQrRequest: String): ApiResult<ResponseListTransactionQrs> {
        val response = stampsApi.getFpsTransactionQrs(idQrRequest).await()

        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }

    /**
     * The result keeps the DataResponsePaymentSender wrapper around ResponseUpdateSuccessSender,
     * so callers unwrap it themselves.
     */
    suspend fun updateSenderData(request: QuickPaymentUpdateSenderRequest): ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> = safeApiCall(
        call = { submitSenderUpdate(request) },
        errorMessage = "Cannot update sender data"
    )

    private suspend fun submitSenderUpdate(requestSenderData: QuickPaymentUpdateSenderRequest): ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> {
        val response = stampsApi.updateFpsSenderData(requestSenderData).await()

        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }

        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    suspend fun createAlias(request: CreateAliasTAEBodyRequest): ApiResult<CreateAliasTAEResponse> = safeApiCall(
        call = { submitAliasCreation(request) },
        errorMessage = "Cannot create Alias"
    )

    /**
     * Posts the alias creation body and returns the full CreateAliasTAEResponse on success.
     */
    private suspend fun submitAliasCreation(requestBody: CreateAliasTAEBodyRequest): ApiResult<CreateAliasTAEResponse> {
        val response = stampsApi.createFpsAlias(requestBody).await()

        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    /**
     * Success carries the raw OkHttp ResponseBody. The caller owns it and should consume or close
     * it to release the connection.
     */
    suspend fun deleteAlias(id: String): ApiResult<ResponseBody> = safeApiCall(
        call = { removeAlias(id) },
        errorMessage = "Cannont delete alias"
    )

    private suspend fun removeAlias(id: String): ApiResult<ResponseBody>{
        val response = stampsApi.deleteFpsAccount(id).await()

        if (response.isSuccessful){
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    /**
     * Removes sender data by sending the QR code object to deleteFpsDetail. It shares its result
     * type with updateSenderData.
     */
    suspend fun deleteSenderData(qr: QuickPaymentCodeQr): ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> = safeApiCall(
        call = { removeSenderData(qr) },
        errorMessage = "Cannot delete sender data"
    )

    private suspend fun removeSenderData(requestCodeQr: QuickPaymentCodeQr): ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> {
        val response = stampsApi.deleteFpsDetail(requestCodeQr).await()

        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    /**
     * Both the alias id and the edit body are forwarded. The success value is typed as
     * FastPaymentsAliasDetailResponseData, not the wrapper that getAliasDetail returns.
     */
    suspend fun updateAliasInfo(id: String, request: EditAliasTAEBodyRequest): ApiResult<FastPaymentsAliasDetailResponseData> = safeApiCall(
        call = { submitAliasInfoUpdate(id,request) },
        errorMessage = "Cannot update alias information"
    )

    private suspend fun submitAliasInfoUpdate(id: String, bodyParam: EditAliasTAEBodyRequest): ApiResult<FastPaymentsAliasDetailResponseData>{
        val response = stampsApi.updateFpsAlias(id, bodyParam).await()

        if (response.isSuccessful){
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

    suspend fun getAliasDetail(id: String): ApiResult<FastPaymentsAliasDetailResponse> = safeApiCall(
        call = { loadAliasDetail(id) },
        errorMessage = "Cannont get alias detail"
    )

    /**
     * Reads one account's detail by id and returns the FastPaymentsAliasDetailResponse wrapper as
     * received.
     */
    private suspend fun loadAliasDetail(id: String): ApiResult<FastPaymentsAliasDetailResponse>{
        val response = stampsApi.getFpsAccountDetail(id).await()

        if (response.isSuccessful){
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(
            ApiError.HttpError(
                ErrorBuilder().build(
                    response.errorBody()
                )
            )
        )
    }

}
