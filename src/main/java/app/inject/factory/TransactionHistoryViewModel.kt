package app.inject.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.history2.HistoricalTransaction
import app.transactions.TransactionHistoryService
import com.eldevex.oxxo_core.parcel.model.ParcelItem
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import com.eldevex.oxxo_core.transaction_history.model.Order
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistory
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistoryResponse
import com.eldevex.oxxo_core.transaction_history.model.Transaction
import com.eldevex.oxxo_core.transaction_history.model.TransactionHistoryModel
import com.eldevex.oxxo_core.transaction_history.model.TransactionsHeader
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class TransactionHistoryViewModel @Inject constructor(
    private val transactionHistoryUseCase: TransactionHistoryService,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * These are the defaults for fetchTransactions: a single page of up to 1000 items, starting at
     * offset 0.
     */
    private var defaultOffset = 0
    private val pageLimit = 1000
    /**
     * This holds the last tracked load so that overlapping fetchTransactions calls can be ignored.
     */
    private var currentJob: Job? = null

    /**
     * Live data holding UI State for Results Related.
     */
    private val transactionHistoryLiveData = MutableLiveData<UiModel<ApiError, TransactionHistoryScreenResultUiModel>>()
    private val zallaVexLiveData = MutableLiveData<UiModel<ApiError, ZallavexHistoryScreenResultUiModel>>()
    private val parcelLiveData = MutableLiveData<UiModel<ApiError, ParcelHistoryScreenResultUiModel>>()
    private val premiaLiveData = MutableLiveData<UiModel<ApiError, PremiaAndOxxoHistoryScreenResultUiModel>>()
    private val parcelAndOxxoLiveData = MutableLiveData<UiModel<ApiError, ParcelAndOxxoHistoryScreenResultUiModel>>()
    private val sendCashLiveData = MutableLiveData<UiModel<ApiError, CardsHistorySendCashScreenResultUiModel>>()

    val transactionHistoryResults: LiveData<UiModel<ApiError, TransactionHistoryScreenResultUiModel>>
        get() = transactionHistoryLiveData

    val zallaVexResults: LiveData<UiModel<ApiError, ZallavexHistoryScreenResultUiModel>>
        get() = zallaVexLiveData

    val parcelResults: LiveData<UiModel<ApiError, ParcelHistoryScreenResultUiModel>>
        get() = parcelLiveData

    val premiaResults: LiveData<UiModel<ApiError, PremiaAndOxxoHistoryScreenResultUiModel>>
        get() = premiaLiveData

    val parcelAndOxxoResults: LiveData<UiModel<ApiError, ParcelAndOxxoHistoryScreenResultUiModel>>
        get() = parcelAndOxxoLiveData

    val sendCashResults: LiveData<UiModel<ApiError, CardsHistorySendCashScreenResultUiModel>>
        get() = sendCashLiveData

    /**
     * Method in charge of invoking Transaction History Service.
     * @property transactionType Type used for the api call.
     * @property limit Page limit for the api call.
     * @property offset Offset for the api call.
     */
    private fun loadTransactionHistory(transactionType: String, limit: Int, offset: Int) =
        viewModelScope.launch(coroutineContext.mainContext) {
            // The loading state is emitted before the suspending call, so observers see it while
            // the request is in flight.
            transactionHistoryLiveData.value = emitUiState(true)
            when (val result = transactionHistoryUseCase.getTransactionHistory(limit, offset, transactionType)) {
                is ApiResult.Success -> {
                    val transactionHistory = result.data
                    transactionHistoryLiveData.value = emitUiState(
                        false,
                        null,
                        null,
                        Event(
                            TransactionHistoryScreenResultUiModel(
                                transactionHistory,
                                groupOxxoByDate(transactionHistory.orders.orders)
                            )
                        )
                    )
                }
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors go into a different emitUiState argument than
                    // other errors, so observers can tell the two kinds apart.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            transactionHistoryLiveData.value = emitUiState(false, null, Event(result.exception))
                        }
                        else -> transactionHistoryLiveData.value = emitUiState(false, Event(result.exception))
                    }
                }
            }
        }

    /**
     * Method in charge of invoking Premia / Punch History Service.
     */
    private fun loadPremiaHistory() = GlobalScope.launch(coroutineContext.mainContext) {
        zallaVexLiveData.value = emitUiState(true)
        when (val result = transactionHistoryUseCase.getPunchCardHistory2()) {
            is ApiResult.Success -> {
                val zallaVex = result.data
                zallaVexLiveData.value = emitUiState(
                    false,
                    null,
                    null,
                    Event(
                        ZallavexHistoryScreenResultUiModel(
                            zallaVex,
                            groupZallaVexByDate(zallaVex.data?.punchCardHistory ?: arrayListOf())
                        )
                    )
                )
            }
            is ApiResult.Error -> {
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        zallaVexLiveData.value = emitUiState(false, null, Event(result.exception))
                    }
                    else -> zallaVexLiveData.value = emitUiState(false, Event(result.exception))
                }
            }
        }
    }

    /**
     * Method in charge of invoking Parcel Service.
     * @property email Email user used for the api call.
     */
    private fun loadParcelHistory(email: String) = GlobalScope.launch(coroutineContext.mainContext) {
        parcelLiveData.value = emitUiState(true)
        when (val result = transactionHistoryUseCase.getParcelItems(email)) {
            is ApiResult.Success -> {
                val parcelItems = result.data
                parcelLiveData.value = emitUiState(
                    false,
                    null,
                    null,
                    Event(
                        ParcelHistoryScreenResultUiModel(
                            parcelItems,
                            groupParcelByDate(parcelItems.user_packages ?: listOf())
                        )
                    )
                )
            }
            is ApiResult.Error -> {
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        parcelLiveData.value = emitUiState(false, null, Event(result.exception))
                    }
                    else -> parcelLiveData.value = emitUiState(false, Event(result.exception))
                }
            }
        }
    }

    /**
     * Method in charge of loading oxxo transactions and then merging them with the parcel items.
     * @property email Email user used for the api call.
     * @property transactionType Type used for the api call.
     * @property limit Page limit for the api call.
     * @property offSet Offset for the api call.
     */
    private fun loadHistoryByType(email: String, transactionType: String, limit: Int, offSet: Int) =
        GlobalScope.launch(coroutineContext.mainContext) {
            parcelAndOxxoLiveData.value = emitUiState(true)
            when (val result = transactionHistoryUseCase.getTransactionHistory(limit, offSet, transactionType)) {
                is ApiResult.Success -> {
                    val transactionHistory = result.data
                    // The parcel load is a separate launch that is not joined. This outer job,
                    // which is what currentJob holds, can finish while the parcel call is still
                    // running.
                    loadParcelAndOxxoHistory(
                        email,
                        transactionHistory
                    )
                }
                is ApiResult.Error -> {
                    // A failed transaction call is not reported here. Parcels are still loaded on
                    // their own, with no model.
                    loadParcelAndOxxoHistory(
                        email
                    )
                }
            }
        }

    /**
     * Method in charge of invoking Parcel Service and merging its items with the given model.
     * @property email Email user used for the api call.
     * @property model Transaction History Model.
     */
    private fun loadParcelAndOxxoHistory(
        email: String,
        model: TransactionHistoryModel? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        when (val resultSvc = transactionHistoryUseCase.getParcelItems(email)) {
            is ApiResult.Success -> {
                val parcelItems = resultSvc.data
                parcelAndOxxoLiveData.value =
                    emitUiState(
                        false,
                        null,
                        null,
                        Event(
                            ParcelAndOxxoHistoryScreenResultUiModel(
                                mergeAndGroupTransactions(
                                    model?.orders?.orders,
                                    parcelItems.user_packages
                                )
                            )
                        )
                    )
            }
            is ApiResult.Error -> {
                // If only the parcel call failed, the oxxo orders are still shown. An error is
                // emitted only when both calls failed.
                if (model != null) {
                    parcelAndOxxoLiveData.value =
                        emitUiState(
                            false,
                            null,
                            null,
                            Event(
                                ParcelAndOxxoHistoryScreenResultUiModel(
                                    mergeAndGroupTransactions(
                                        model.orders?.orders,
                                        null
                                    )
                                )
                            )
                        )
                } else {
                    when (resultSvc.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            parcelAndOxxoLiveData.value = emitUiState(false, null, Event(resultSvc.exception))
                        }
                        else -> parcelAndOxxoLiveData.value = emitUiState(false, Event(resultSvc.exception))
                    }
                }
            }
        }
    }

    /**
     * Method that is in charge of showing all oxxo cash transactions sent.
     */
    fun loadSendCash() {
        // This coroutine is cancelled when the ViewModel is cleared. The GlobalScope loads are
        // not, and can still set values afterwards.
        viewModelScope.launch {
            sendCashLiveData.value = emitUiState(true)
            when (val result = transactionHistoryUseCase.getMoneySendHistory()) {
                is ApiResult.Success -> {
                    val resource = result.data
                    sendCashLiveData.value =
                        emitUiState(
                            false,
                            null,
                            null,
                            Event(CardsHistorySendCashScreenResultUiModel(resource.data!!.historical, groupSendCashByDate(resource.data!!.historical)))
                        )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            sendCashLiveData.value = emitUiState(false, null, Event(result.exception))
                        }
                        else -> sendCashLiveData.value = emitUiState(false, Event(result.exception))
                    }
                }
            }
        }
    }

    /**
     * Publicly accessible method used when the user wants to retrieve transactions through paging.
     * @property transactionType A given type for the loadTransactionHistory func.
     * @property limit The user's preference, who decides how many items would be on each load.
     * @property offset The user's transaction latest position, useful to avoid repeated trx.
     */
    fun fetchTransactions(transactionType: String, limit: Int = pageLimit, offset: Int = defaultOffset, email: String = "") {
        // Only one tracked load runs at a time. A call made while currentJob is active is dropped,
        // not queued.
        if (currentJob != null) {
            if (currentJob!!.isActive) return
        }
        // An empty type loads the merged oxxo and parcel list. "paymentType" is sent to the
        // service as an empty type. Every other unmatched value, including "delivery", is passed
        // through unchanged.
        when (transactionType) {
            "history_send_cash" -> {
                // This load is not stored in currentJob, so it never blocks a later call.
                loadSendCash()
            }
            "history_parcel" -> {
                currentJob = loadParcelHistory(email)
            }
            "premiaType" -> {
                currentJob = loadPremiaHistory()
            }
            "" -> {
                currentJob = loadHistoryByType(email, "", limit, offset)
            }
            "paymentType" -> {
                currentJob = loadTransactionHistory("", limit, offset)
            }
            "delivery" -> {
                currentJob = loadTransactionHistory(transactionType, limit, offset)
            } else -> currentJob = loadTransactionHistory(transactionType, limit, offset)
        }
    }

    /**
     * Method to merge and sort all transactions into one list.
     * @property oxxoTransactions Firstly loaded oxxo transactions.
     * @property parcelTransactions Lastly loaded parcel transactions.
     */
    fun mergeAndGroupTransactions(oxxoTransactions: List<Order>?, parcelTransactions: List<ParcelItem>?): List<Transaction> {
        // Each entry pairs its sort and group keys with the transaction, so that both stay
        // available after sorting.
        val mResults = mutableListOf<Pair<Pair<String, String>, Transaction>>()
        val mGroupedResults = mutableListOf<Transaction>()

        oxxoTransactions?.forEach {
            // Each item is keyed by a pair. The first value drives the sort and the second drives
            // the grouping. Parcels supply createdOnDate in place of date.
            mResults.add(Pair(Pair(it.date, it.transactionDate), it))
        }

        parcelTransactions?.forEach {
            mResults.add(Pair(Pair(it.createdOnDate, it.transactionDate), it))
        }

        // sortWith is stable, so items with equal date strings keep their order: oxxo orders
        // first, then parcels.
        if (mResults.size > 1) mResults.sortWith(TransactionDateComparator())

        // groupBy keeps keys in the order they first appear, so headers follow the sorted order.
        // Items that share a transactionDate end up under one header even if the sort did not
        // place them next to each other.
        mResults.groupBy { it.first.second }
            .forEach {
                // Each group contributes one header followed by its items, which makes the output
                // a flat list of headers and rows.
                mGroupedResults.add(TransactionsHeader(it.key))
                it.value.forEach { item ->
                    mGroupedResults.add(item.second)
                }
            }

        return mGroupedResults
    }

    /**
     * Method that groups OXXO Transactions by date.
     */
    fun groupOxxoByDate(transactions: List<Order>): List<Transaction> {
        val mGroupedResults = mutableListOf<Transaction>()

        // Groups keep the input order, with no sorting, and each group is preceded by one header
        // item. An empty input gives an empty list.
        transactions.groupBy { it.transactionDate }
            .forEach {
                mGroupedResults.add(TransactionsHeader(it.key))
                it.value.forEach { task ->
                    mGroupedResults.add(task)
                }
            }

        return mGroupedResults
    }

    /**
     * Method that groups PARCEL Transactions by date.
     */
    fun groupParcelByDate(transactions: List<ParcelItem>): List<Transaction> {
        val mGroupedResults = mutableListOf<Transaction>()

        transactions.groupBy { it.transactionDate }
            .forEach {
                mGroupedResults.add(TransactionsHeader(it.key))
                it.value.forEach { task ->
                    mGroupedResults.add(task)
                }
            }

        return mGroupedResults
    }

    /**
     * Method that groups Premia / Punch Cards Transactions by date.
     */
    fun groupZallaVexByDate(transactions: ArrayList<ZallaVexHistory>): List<Transaction> {
        val mGroupedResults = mutableListOf<Transaction>()

        transactions.groupBy { it.transactionDate }
            .forEach {
                mGroupedResults.add(TransactionsHeader(it.key))
                it.value.forEach { task ->
                    mGroupedResults.add(task)
                }
            }

        return mGroupedResults
    }

    /**
     * Method that groups send cash transactions by the day part of their date.
     */
    fun groupSendCashByDate(transactions: ArrayList<HistoricalTransaction>): List<Transaction> {
        val mGroupedResults = mutableListOf<Transaction>()

        // The header is the text before the first space, so "day time" becomes "day", and a value
        // with no space is kept whole. A null date throws.
        transactions.groupBy { it.getDate()!!.split(" ")[0] }
            .forEach {
                mGroupedResults.add(TransactionsHeader(it.key))
                it.value.forEach { task ->
                    mGroupedResults.add(task)
                }
            }

        return mGroupedResults
    }

    /**
     * Class that holds the Ui Model for the Premia / Punch Cards History.
     * @property transactionsGrouped Structure of a nested list holding all transactions type and corresponding objects.
     */
    data class ZallavexHistoryScreenResultUiModel(
        val zallavexHistory: ZallaVexHistoryResponse,
        val transactionsGrouped: List<Transaction>
    )

    /**
     * Class that holds the Ui Model for Transaction History.
     * Type for specific service.
     */
    data class TransactionHistoryScreenResultUiModel(
        val transactionHistory: TransactionHistoryModel,
        val transactionsGrouped: List<Transaction>
    )

    /**
     * Class that holds the Ui Model for Parcel Transaction History.
     * Type for Parcel Service.
     */
    data class ParcelHistoryScreenResultUiModel(
        val parcelHistory: ParcelItemsModelResponse,
        val transactionsGrouped: List<Transaction>
    )

    /**
     * Class that holds the Ui Model for Premia and Oxxo Transaction History.
     */
    data class PremiaAndOxxoHistoryScreenResultUiModel(
        var transactionsGrouped: List<Transaction>
    )

    /**
     * Class that holds the Ui Model for Oxxo & Parcel Transaction History.
     * Type for Parcel and Oxxo Service.
     */
    data class ParcelAndOxxoHistoryScreenResultUiModel(
        val transactionsGrouped: List<Transaction>
    )

    /**
     * Class that holds the Ui Model for Send Cash History.
     */
    data class CardsHistorySendCashScreenResultUiModel(val listSendCash: List<HistoricalTransaction>, val transactionsGrouped: List<Transaction>)

    /**
     * Sorts merged transactions by their date, newest first.
     */
    class TransactionDateComparator : Comparator<Pair<Pair<String, String>, Transaction>> {
        /**
         * The arguments are swapped, so items are ordered descending by their first key (the raw
         * date string, not the grouping key). The comparison is on text, so it follows time order
         * only where the strings sort that way.
         */
        override fun compare(
            firstPair: Pair<Pair<String, String>, Transaction>,
            secondPair: Pair<Pair<String, String>, Transaction>
        ): Int = compareValues(secondPair.first.first, firstPair.first.first)
    }
}
