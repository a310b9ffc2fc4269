/*
 * Implements ThrowableRepository by delegating each method to the throwable DAO of the given
 * ChuckerDatabase.
 */
package app.repository

import androidx.lifecycle.LiveData

import app.storage.RecordedThrowable
import app.storage.RecordedThrowableTuple

import app.util.distinctUntilChanged

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

/**
 * Every call goes through database.throwableDao() afresh, and nothing is cached in this class.
 */
class ThrowableRepositoryImpl(
    private val database: ChuckerDatabase
) : ThrowableRepository {

    override fun getThrowables(): LiveData<List<RecordedThrowableTuple>> {
        return database.throwableDao().getThrowables()
    }

    /**
     * Unlike the list query, the single-throwable LiveData is passed through distinctUntilChanged,
     * here without a comparator.
     */
    override fun getThrowable(id: Long): LiveData<RecordedThrowable> {
        return database.throwableDao()
            .getThrowable(id)
            .distinctUntilChanged()
    }

    /**
     * Suspends while the DAO's clearThrowables runs, so it must be called from a coroutine.
     */
    override suspend fun clearThrowables() {
        database.throwableDao().clearThrowables()
    }
}
