/*
 * Implements TransactionRepository over the ChuckerDatabase transaction DAO, which the dao getter
 * fetches anew on each access.
 */
package app.repository

import androidx.lifecycle.LiveData

import app.storage.HttpTransactionRow

import app.util.distinctUntilChanged

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

class TransactionRepositoryImpl(
    private val database: ChuckerDatabase
) : TransactionRepository {

    override fun getAllTransactions(): LiveData<List<HttpTransactionRow>> {
        return dao.getAllTransactions()
    }

    override suspend fun fetchAllTransactions(): List<HttpTransaction> {
        return dao.fetchAllTransactions()
    }

    /**
     * Builds LIKE-style patterns: code is a prefix match, so "20" becomes "20%" and matches 200 or
     * 204, and an empty code gives "%"; an empty path becomes "%", while "users" becomes
     * "%users%".
     */
    override fun searchTransactions(code: String, path: String): LiveData<List<HttpTransactionRow>> {
        return dao.searchTransactions(
            code = "$code%",
            path = if (path.isNotEmpty()) "%$path%" else "%"
        )
    }

    override fun getTransaction(transactionId: Long): LiveData<HttpTransaction> {
        // The lambda returns true when there is no older value or hasTheSameContent reports a
        // match; distinctUntilChanged uses it to compare consecutive values.
        return dao.getTransaction(transactionId).distinctUntilChanged { olderValue, newValue ->
            olderValue == null || olderValue.hasTheSameContent(newValue)
        }
    }

    override suspend fun clearTransactions() {
        dao.clearTransactions()
    }

    private val dao get() = database.transactionDao()
}
