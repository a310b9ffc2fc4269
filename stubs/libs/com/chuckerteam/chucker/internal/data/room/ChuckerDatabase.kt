// Stand-in for Chucker's Room database (com.github.chuckerteam.chucker, internal: throwableDao(), transactionDao(), and create(context) the one instance): the calls and throwables are kept in memory.
package com.chuckerteam.chucker.internal.data.room

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.storage.HttpTransactionRow
import app.storage.RecordedThrowable
import app.storage.RecordedThrowableTuple
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

/**
 * Each DAO holds its records in a private MutableLiveData list that nothing here adds to, so every
 * query reads an empty list; queries map that list live into rows sorted newest first, and the
 * clears post an empty list.
 */
class ChuckerDatabase private constructor() {
    private val throwableDao = ThrowableDao()
    private val transactionDao = TransactionDao()

    fun throwableDao(): ThrowableDao = throwableDao

    fun transactionDao(): TransactionDao = transactionDao

    companion object {
        private var instance: ChuckerDatabase? = null

        @Synchronized
        fun create(context: Context): ChuckerDatabase = instance ?: ChuckerDatabase().also { instance = it }
    }

    class ThrowableDao {
        private val throwables = MutableLiveData<List<RecordedThrowable>>(emptyList())

        fun getThrowables(): LiveData<List<RecordedThrowableTuple>> = map(throwables) { list ->
            list.sortedByDescending { it.getDate() ?: 0L }
                .map { RecordedThrowableTuple(it.getId(), it.getTag(), it.getDate(), it.getClazz(), it.getMessage()) }
        }

        fun getThrowable(id: Long): LiveData<RecordedThrowable> =
            map(throwables) { list -> list.firstOrNull { it.getId() == id } }

        suspend fun clearThrowables() {
            throwables.postValue(emptyList())
        }
    }

    class TransactionDao {
        private val transactions = MutableLiveData<List<HttpTransaction>>(emptyList())

        fun getAllTransactions(): LiveData<List<HttpTransactionRow>> =
            map(transactions) { list -> list.sortedByDescending { it.requestDate ?: 0L }.map(::row) }

        suspend fun fetchAllTransactions(): List<HttpTransaction> = transactions.value.orEmpty()

        /** [code] and [path] are SQL LIKE patterns: % stands for any run of characters, _ for one. */
        fun searchTransactions(code: String, path: String): LiveData<List<HttpTransactionRow>> =
            map(transactions) { list ->
                val codeRegex = like(code)
                val pathRegex = like(path)
                list.filter { codeRegex.matches(it.responseCode?.toString() ?: "") && pathRegex.matches(it.path ?: "") }
                    .sortedByDescending { it.requestDate ?: 0L }
                    .map(::row)
            }

        /**
         * An unknown id emits nothing here, unlike Room, whose LiveData for a query that finds no
         * row emits null.
         */
        fun getTransaction(id: Long): LiveData<HttpTransaction> =
            map(transactions) { list -> list.firstOrNull { it.id == id } }

        suspend fun clearTransactions() {
            transactions.postValue(emptyList())
        }

        private fun row(t: HttpTransaction) = HttpTransactionRow(
            t.id, t.requestDate, t.tookMs, t.protocol, t.method, t.host, t.path, t.scheme,
            t.responseCode, t.requestPayloadSize, t.responsePayloadSize, t.error
        )

        private fun like(pattern: String): Regex = Regex(
            pattern.split("%").joinToString(".*") { part -> part.split("_").joinToString(".") { Regex.escape(it) } },
            RegexOption.IGNORE_CASE
        )
    }
}

/** A live view of [source] through [transform]; a null result is not handed on. */
private fun <S, T> map(source: LiveData<S>, transform: (S) -> T?): LiveData<T> {
    val result = androidx.lifecycle.MediatorLiveData<T>()
    result.addSource(source) { value -> transform(value)?.let { result.value = it } }
    return result
}
