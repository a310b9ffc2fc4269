/*
 * Passes each history request straight to StampsHistoryDataSource and returns its ApiResult
 * unchanged, with no caching, mapping or extra error handling. The class and every method are
 * open, so a subclass can override any one call and leave the rest to the data source.
 */
package app.history

import app.api.ApiResult
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import com.eldevex.oxxo_core.transaction_history.model.HistoryTransactionMoneySend
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistoryResponse
import com.eldevex.oxxo_core.transaction_history.model.TransactionHistoryModel
import javax.inject.Inject

open class HistoryRepository @Inject constructor(private val dataSource: StampsHistoryDataSource) {

  open suspend fun getMoneySendHistory(): ApiResult<HistoryTransactionMoneySend> {
    return dataSource.fetchMoneySendHistory()
  }

  open suspend fun getParcelItems(email: String): ApiResult<ParcelItemsModelResponse> {
    return dataSource.fetchParcelItems(email)
  }

  open suspend fun getZallaVexHistory(): ApiResult<ZallaVexHistoryResponse> {
    return dataSource.fetchZallaVexHistory()
  }

  /**
   * The arguments go on in the same limit, offset, transactionType order the data source expects,
   * and the data source reorders them for the API call.
   */
  open suspend fun getTransactionHistory(
    limit: Int,
    offset: Int,
    transactionType: String
  ): ApiResult<TransactionHistoryModel> {
    return dataSource.fetchTransactionHistory(limit, offset, transactionType)
  }
}
