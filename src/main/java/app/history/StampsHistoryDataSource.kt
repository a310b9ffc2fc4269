/*
 * Loads four kinds of history from OxxoApi and turns each response into an ApiResult. Each public
 * fetch method passes a private load lambda and a message string to ApiCallHelper.safeApiCall. The
 * load method awaits the API call and returns Success only when the response is successful and has
 * a non-null body. Otherwise it returns Error, with an ApiError that ErrorBuilder builds from the
 * error body.
 */
package app.history

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import com.eldevex.oxxo_core.transaction_history.model.HistoryTransactionMoneySend
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistoryResponse
import com.eldevex.oxxo_core.transaction_history.model.TransactionHistoryModel
import javax.inject.Inject

class StampsHistoryDataSource @Inject constructor(private val stampsApi: OxxoApi) {

  /**
   * This uses the same message as the ZallaVex and paged transaction fetches, so the text alone
   * does not show which request ran.
   */
  suspend fun fetchMoneySendHistory(): ApiResult<HistoryTransactionMoneySend> =
    ApiCallHelper.safeApiCall({ loadMoneySendHistory() }, "Cannot get transaction history")

  private suspend fun loadMoneySendHistory(): ApiResult<HistoryTransactionMoneySend> {
    val response = stampsApi.getFpsHistory().await()

    // A successful status with a null body still goes to the Error branch, so callers never get a
    // Success holding null. The !! relies on body() returning the same value it gave in the check.
    return if (response.isSuccessful() && response.body() != null) {
      ApiResult.Success(response.body()!!)
    } else {
      val error = ApiError(ErrorBuilder().build(response.errorBody()))
      ApiResult.Error(error)
    }
  }

  suspend fun fetchParcelItems(email: String): ApiResult<ParcelItemsModelResponse> =
    ApiCallHelper.safeApiCall({ loadParcelItems(email) }, "Cannot get list of parcel items")

  private suspend fun loadParcelItems(email: String): ApiResult<ParcelItemsModelResponse> {
    val response = stampsApi.getParcelHistory(email).await()

    return if (response.isSuccessful() && response.body() != null) {
      ApiResult.Success(response.body()!!)
    } else {
      val error = ApiError(ErrorBuilder().build(response.errorBody()))
      ApiResult.Error(error)
    }
  }

  /**
   * This calls getPunchCardHistory on the API, not a method named after ZallaVex.
   */
  suspend fun fetchZallaVexHistory(): ApiResult<ZallaVexHistoryResponse> =
    ApiCallHelper.safeApiCall({ loadZallaVexHistory() }, "Cannot get transaction history")

  private suspend fun loadZallaVexHistory(): ApiResult<ZallaVexHistoryResponse> {
    val response = stampsApi.getPunchCardHistory().await()

    return if (response.isSuccessful() && response.body() != null) {
      ApiResult.Success(response.body()!!)
    } else {
      val error = ApiError(ErrorBuilder().build(response.errorBody()))
      ApiResult.Error(error)
    }
  }

  suspend fun fetchTransactionHistory(
    limit: Int,
    offset: Int,
    transactionType: String
  ): ApiResult<TransactionHistoryModel> =
    ApiCallHelper.safeApiCall(
      { loadTransactionHistory(limit, offset, transactionType) },
      "Cannot get transaction history"
    )

  private suspend fun loadTransactionHistory(
    limit: Int,
    offset: Int,
    transactionType: String
  ): ApiResult<TransactionHistoryModel> {
    // The API takes transactionType first, then limit, then offset. Swapping limit and offset
    // would still compile because both are Int, so keep this order when editing.
    val response = stampsApi.getTransactionHistory(transactionType, limit, offset).await()

    return if (response.isSuccessful() && response.body() != null) {
      ApiResult.Success(response.body()!!)
    } else {
      val error = ApiError(ErrorBuilder().build(response.errorBody()))
      ApiResult.Error(error)
    }
  }
}
