/*
 * Holds process-wide TransactionRepository and ThrowableRepository instances that share one
 * ChuckerDatabase. init must run before either getter, which otherwise throws
 * IllegalStateException from checkNotNull.
 */
package app.repository

import android.content.Context

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

object Repositories {

    private var transactionRepository: TransactionRepository? = null
    private var throwableRepository: ThrowableRepository? = null

    fun init(applicationContext: Context) {
        // The database is created only when a repository is missing, so repeated init calls reuse
        // the existing instances; when it runs, both repositories are rebuilt together on the one
        // new database.
        if (transactionRepository == null || throwableRepository == null) {
            with(ChuckerDatabase.create(applicationContext)) {
                transactionRepository = TransactionRepositoryImpl(this)
                throwableRepository = ThrowableRepositoryImpl(this)
            }
        }
    }

    fun getThrowableRepository(): ThrowableRepository {
        checkNotNull(throwableRepository) { "You can't access the throwable repository if you don't initialize it!" }

        return throwableRepository!!
    }

    fun getTransactionRepository(): TransactionRepository {
        checkNotNull(transactionRepository) { "You can't access the transaction repository if you don't initialize it!" }

        return transactionRepository!!
    }
}
