/*
 * Wraps HistoryRepository and post-processes what it returns before the caller sees it. Money-send
 * history passes straight through. Parcel and punch card results are sorted newest first by the
 * comparators in this package. Each item's creation date is re-parsed, reformatted and split at
 * "T" into transactionDate and transactionTime. Transaction history orders get the same date/time
 * split and are then filtered by the requested type. Response objects are mutated in place and
 * handed back, while errors pass through unchanged.
 */
package app.transactions

import app.api.ApiResult
import app.history.HistoryRepository
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import com.eldevex.oxxo_core.transaction_history.model.HistoryTransactionMoneySend
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistoryResponse
import com.eldevex.oxxo_core.transaction_history.model.TransactionHistoryModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class TransactionHistoryService @Inject constructor(val transactionRepo: HistoryRepository) {
    /**
     * These three keys are matched against transactionType in getTransactionHistory, and any other
     * value selects the combined filter.
     */
    val ecommerceType = "ecommerce"
    val deliveryType = "delivery"
    val paymentTypeKey = "paymentType"
    
    suspend fun getMoneySendHistory(): ApiResult<HistoryTransactionMoneySend> {
        return transactionRepo.getMoneySendHistory()
    }
    
    suspend fun getParcelItems(email: String): ApiResult<ParcelItemsModelResponse> {
        val r = transactionRepo.getParcelItems(email)
        
        if (r is ApiResult.Success) {
            r.value.let { itx ->
                if (itx.user_packages != null) {
                    // sortedWith returns a new list, so the sorted result must be assigned back to
                    // user_packages.
                    itx.user_packages = itx.user_packages.sortedWith(ParcelDateComparator())
                    
                    for (item in itx.user_packages!!) {
                        // Get user creationDate and just format date without the last letter
                        item.createdOnDate = item.order_date.dropLast(1)
                        
                        // The pattern has no zone field and both formatters use GMT, so parse
                        // followed by format keeps the same wall-clock fields and mainly
                        // normalises the text.
                        val formatter =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                        formatter.timeZone = TimeZone.getTimeZone("GMT+0:00")
                        
                        try {
                            val orderDate = formatter.parse(item.createdOnDate)
                            val formatterTransactionDateTime =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                            formatterTransactionDateTime.timeZone = TimeZone.getTimeZone("GMT+0:00")
                            orderDate?.let { formatterTransactionDateTime.format(it) }
                                ?.let { item.createdOnDate = it }
                        } catch (e: java.text.ParseException) {
                            e.printStackTrace()
                        }
                        
                        // For example, text ending in "T10:15:30.123" gives transactionTime
                        // "10:15:30.123". Without a "T", both fields are left as they were.
                        val split = item.createdOnDate.split("T")
                        if (split.size >= 2) {
                            item.transactionDate = split[0]
                            item.transactionTime = split[1]
                        }
                    }
                }
            }
        }
        
        return r;
    }
    
    suspend fun getPunchCardHistory2(): ApiResult<ZallaVexHistoryResponse> {
        val r: ApiResult<ZallaVexHistoryResponse> = transactionRepo.getZallaVexHistory()
        
        return when (r) {
            is ApiResult.Success -> {
                r.value?.let { itx ->
                    if (itx.status != null) {
                        // sortWith sorts the list in place, so the list must be mutable. Lists
                        // with zero or one entry are skipped.
                        if (itx.data.punchCardHistory.size > 1) {
                            itx.data.punchCardHistory.sortWith(PunchCardDateComparator())
                        }
                        
                        for (item in itx.data.punchCardHistory) {
                            // Format user creationDate
                            val formatter =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
                            formatter.timeZone = TimeZone.getTimeZone("UTC")
                            
                            try {
                                val orderDate: Date? = formatter.parse(item.createdOnDate)
                                // No timeZone is set on this formatter, so it prints in the
                                // device's default zone with that zone's offset. The time stored
                                // in createdOnDate is therefore local time.
                                val formatterTransactionDateTime =
                                    SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                        Locale.getDefault()
                                    )
                                orderDate?.let { formatterTransactionDateTime.format(it) }
                                    ?.let { item.createdOnDate = it }
                            } catch (e: java.text.ParseException) {
                                e.printStackTrace()
                            }
                            
                            val split = item.createdOnDate.split("T")
                            if (split.size >= 2) {
                                item.transactionDate = split[0]
                                item.transactionTime = split[1]
                            }
                        }
                    }
                }
                // A new Success wraps the same value object that was sorted and rewritten above.
                ApiResult.Success(r.value)
            }
            
            is ApiResult.Error -> ApiResult.Error(r.exception)
        }
    }
    
    suspend fun getTransactionHistory(
        limit: Int,
        offset: Int,
        transactionType: String
    ): ApiResult<TransactionHistoryModel> {
        return when (val r = transactionRepo.getTransactionHistory(limit, offset, transactionType)) {
            is ApiResult.Success -> {
                // The date/time split runs on every returned order before any filtering, so the
                // orders that are dropped are processed too.
                for (order in r.value!!.orders.orders) {
                    val date = order.date.split("T")
                    order.transactionDate = date[0]
                    order.transactionTime = date[1]
                }
                
                // Keep only the orders that belong to the requested transaction type
                if (transactionType == paymentTypeKey) {
                    // Payment requests keep carrier and utility orders whose status is either
                    // cancelled or paid.
                    val orderPayments = r.value.orders.orders.filter {
                        (it.type == "carrier" || it.type == "utility") &&
                                (it.attributes.status == "cancelled" ||
                                    it.attributes.status == "paid")
                    }
                    r.value.orders.orders = orderPayments
                } else if (transactionType == deliveryType) {
                    val orderDelivery = r.value.orders.orders.filter { it.type == "delivery" }
                    r.value.orders.orders = orderDelivery
                } else if (transactionType == ecommerceType) {
                    val orderEcommerce = r.value.orders.orders.filter { it.type == "ecommerce" }
                    r.value.orders.orders = orderEcommerce
                } else {
                    // The fallback combines every delivery and ecommerce order with paid carrier
                    // and utility orders only. Cancelled payments, which the payment filter keeps,
                    // are excluded here.
                    val order = r.value.orders.orders.filter {
                        (it.type == "delivery" ||
                                it.type == "ecommerce" ||
                                ((it.type == "carrier" ||
                                    it.type == "utility") &&
                                    it.attributes.status == "paid"))
                    }
                    r.value.orders.orders = order
                }
                
                // The filtered list replaces orders on the response object, so the caller receives
                // only the matching orders.
                ApiResult.Success(r.value)
            }
            
            is ApiResult.Error -> ApiResult.Error(r.exception)
        }
    }
}
