package app.lanrelix.data

import app.api.ApiResult
import app.datasender.DataSenderRepository
import app.di.network.LanreLixRepository2
import app.session.AppPreferences
import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import com.eldevex.oxxo_core.quick_payments.model.DataResponsePaymentSender
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentCodeQr
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentUpdateSenderRequest
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.ResponseDetailsQrSendMoney
import com.eldevex.oxxo_core.quick_payments.model.ResponseListTransactionQrs
import com.eldevex.oxxo_core.quick_payments.model.ResponseUpdateSuccessSender
import javax.inject.Inject

/**
 * Joins remote QR sender calls on LanreLixRepository2 with the locally stored senders kept by
 * DataSenderRepository.
 */
class QuickPaymentSenderUseCase @Inject constructor(
    private val repo: LanreLixRepository2,
    private val dataSendeRepo: DataSenderRepository,
    private val session: AppPreferences
) {
    /**
     * Returns all locally stored QuickPayment senders.
     */
    suspend fun getSenderDataList(): List<DataSenderSensitive> =
        dataSendeRepo.getAllDataSenders()

    /**
     * Returns the stored sender for idQr, or null when DataSenderRepository.getDataSenderByIdQr
     * finds none.
     */
    suspend fun getSenderData(idQr: String): DataSenderSensitive? =
        dataSendeRepo.getDataSenderByIdQr(idQr)

    /**
     * Fetches the detail of the QuickPayment QR identified by [idQr].
     *
     * @return [ApiResult.Success] with the QR detail, [ApiResult.Error] otherwise.
     */
    suspend fun getQrDetails(idQr: String): ApiResult<ResponseDetailsQrSendMoney> =
        repo.fetchQrDetails(idQr)

    /**
     * Fetches the list of transactions associated with the QuickPayment QR
     * identified by [idQr].
     *
     * @return [ApiResult.Success] with the list of QR transactions, [ApiResult.Error] otherwise.
     */
    suspend fun getQrTransactions(idQr: String): ApiResult<ResponseListTransactionQrs> =
        repo.fetchQrTransactions(idQr)

    /**
     * Writes only to the local store. The server is not contacted, so this does not register the
     * sender remotely.
     */
    suspend fun saveSenderToDB(dataSender: DataSenderSensitive) =
        dataSendeRepo.saveDataSender(dataSender)

    /**
     * Registers a new QuickPayment QR sender.
     *
     * @return [ApiResult.Success] with the creation response, [ApiResult.Error] otherwise.
     */
    suspend fun createSender(requestSenderData: LanreLixSenderDataRequest): ApiResult<CreateAliasTAEResponse> {
        // The server result is returned as is and nothing is saved locally here. Callers that need
        // the sender in getSenderDataList must also call saveSenderToDB.
        return repo.registerSender(requestSenderData)
    }

    /**
     * Updates an existing QuickPayment QR sender.
     *
     * @return [ApiResult.Success] with the update response, [ApiResult.Error] otherwise.
     */
    suspend fun requestUpdateSender(requesUpdateSenderData: QuickPaymentUpdateSenderRequest): ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> =
        repo.updateSender(requesUpdateSenderData)

    /**
     * This calls repo.deleteQr, so it asks the repository to delete the QR given in resquestQrId.
     */
    suspend fun fetchQrPaymentResult(resquestQrId: QuickPaymentCodeQr): ApiResult<DataResponsePaymentSender<ResponseUpdateSuccessSender>> =
        repo.deleteQr(resquestQrId)
}
