/*
 * Offers one injectable entry point for the quick payments feature and forwards each call to one
 * of two sources. Network work goes to LanreLixRepository, whose results come back wrapped in
 * ApiResult. Stored QRAlias records go to QrAliasLocalDataSource. No method changes or caches what
 * it receives, so successes, errors and empty lists reach the caller just as the source returned
 * them. The class and every method are open, so a subclass can replace any single call.
 */
package app.di.network

import app.api.ApiResult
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
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentCodeQr
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentUpdateSenderRequest
import com.eldevex.oxxo_core.quick_payments.model.LanreLixAliasListResponse
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.ResponseDetailsQrSendMoney
import com.eldevex.oxxo_core.quick_payments.model.ResponseInfoItemsFastPayments
import com.eldevex.oxxo_core.quick_payments.model.ResponseListTransactionQrs
import com.eldevex.oxxo_core.quick_payments.model.ResponseUpdateSuccessSender
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponse
import okhttp3.ResponseBody
import javax.inject.Inject

open class LanreLixRepository2 @Inject constructor(
    private val dataSource: LanreLixRepository,
    private val localDataSource: QrAliasLocalDataSource
) {
    /**
     * The local lookup takes the alias type as an Int, while the remote fetchAllQrAliases below
     * takes it as a String.
     */
    open suspend fun getAliasesByType(type: Int): List<QRAlias> {
       return localDataSource.getAliasesByType(type)
    }

    /**
     * Fetches aliases from the server and never writes them to the local store. Callers that want
     * them stored must call saveAlias themselves.
     */
    open suspend fun fetchAllQrAliases(type: String): ApiResult<AllQrAliasResponse> {
        return dataSource.fetchAllQrAliases(type)
    }

    /**
     * Returns null when the local source has no stored alias with that name.
     */
    open suspend fun findAlias(alias: String): QRAlias? {
        return localDataSource.findAlias(alias)
    }

    /**
     * Returns the Long that the local source produces when it inserts the alias.
     */
    open suspend fun saveAlias(qrAlias: QRAlias): Long {
        return localDataSource.saveAlias(qrAlias)
    }

    open suspend fun countAlias(alias: String): Int {
        return localDataSource.countAlias(alias)
    }

    /**
     * Remote alias list, returned as one response object rather than a List.
     */
    open suspend fun fetchAliasList(): ApiResult<LanreLixAliasListResponse> {
        return dataSource.fetchAliasList()
    }

    open suspend fun fetchTaeOperators(): ApiResult<TAEOperatorsResponse> {
        return dataSource.fetchTaeOperators()
    }

    /**
     * Forwards to the data source's createAlias, with the request body unchanged.
     */
    open suspend fun createAliasTae(bodyRequest: CreateAliasTAEBodyRequest): ApiResult<CreateAliasTAEResponse> {
        return dataSource.createAlias(bodyRequest)
    }

    /**
     * Returns the same CreateAliasTAEResponse type as createAliasTae, while the remote call is
     * saveSenderData.
     */
    open suspend fun registerSender(registerSenderData: LanreLixSenderDataRequest): ApiResult<CreateAliasTAEResponse> {
        return dataSource.saveSenderData(registerSenderData)
    }

    /**
     * The result is wrapped twice: ApiResult holds DataResponsePaymentSender, which in turn holds
     * ResponseUpdateSuccessSender.
     */
    open suspend fun updateSender(updateSenderData: QuickPaymentUpdateSenderRequest)
            : ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> {
        return dataSource.updateSenderData(updateSenderData)
    }

    /**
     * Remote list of QR sends, which can be empty.
     */
    open suspend fun fetchQrSends(): ApiResult<List<InfoQrsSendsOxxo>> {
        return dataSource.fetchSendsOxxoInfo()
    }

    /**
     * Looks up one QR send's details by its id through loadQrSendDetails.
     */
    open suspend fun fetchQrDetails(idQr: String): ApiResult<ResponseDetailsQrSendMoney> {
        return dataSource.loadQrSendDetails(idQr)
    }

    /**
     * Forwards the QR id to getQrStatus and returns the transaction list response.
     */
    open suspend fun fetchQrTransactions(idQr: String): ApiResult<ResponseListTransactionQrs> {
        return dataSource.getQrStatus(idQr)
    }

    open suspend fun fetchQrImage(id: String): ApiResult<ResponseBody> {
        return dataSource.deleteAlias(id)
    }

    /**
     * Returns the same double-wrapped sender response type as updateSender.
     */
    open suspend fun deleteQr(deleteQr: QuickPaymentCodeQr)
            : ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> {
        return dataSource.deleteSenderData(deleteQr)
    }

    /**
     * Fetches one alias's detail from the server by id.
     */
    open suspend fun fetchAliasDetail(id: String): ApiResult<FastPaymentsAliasDetailResponse> {
        return dataSource.getAliasDetail(id)
    }

    /**
     * Sends the id and the edit body together, and returns only the data part of the detail
     * response.
     */
    open suspend fun editAlias(id: String, bodyRequest: EditAliasTAEBodyRequest )
            : ApiResult<FastPaymentsAliasDetailResponseData> {
        return dataSource.updateAliasInfo(id, bodyRequest)
    }

    /**
     * Returns one info response object. fetchAliasList2 below returns a plain List of
     * InfoPaymentsFast instead.
     */
    open suspend fun fetchFastPaymentsInfo(): ApiResult<ResponseInfoItemsFastPayments> {
      return dataSource.fetchFastPaymentsInfo()
    }
    open suspend fun fetchAliasList2(): ApiResult<List<InfoPaymentsFast>>{
        return dataSource.fetchFastPaymentsInfoList()
    }
    /**
     * Passes the BIN lookup body straight to fetchBinLookUp.
     */
    open suspend fun lookUpBin(param: BinLookUpBodyParam): ApiResult<BinLookUpResponse> {
        return dataSource.fetchBinLookUp(param)
    }
}
