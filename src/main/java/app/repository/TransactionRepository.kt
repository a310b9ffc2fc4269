/*
 * Declares access to recorded HTTP transactions: row lists and single transactions as LiveData,
 * plus suspending calls for a one-shot full list and for clearing.
 */
package app.repository

import androidx.lifecycle.LiveData

import app.storage.HttpTransactionRow

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

interface TransactionRepository {
    fun getAllTransactions(): LiveData<List<HttpTransactionRow>>

    suspend fun fetchAllTransactions(): List<HttpTransaction>

    fun searchTransactions(
        code: String,
        path: String
    ): LiveData<List<HttpTransactionRow>>

    fun getTransaction(transactionId: Long): LiveData<HttpTransaction>

    suspend fun clearTransactions()
}
