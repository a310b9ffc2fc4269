/*
 * Defines read access to recorded throwables as LiveData, plus a suspending call that clears them.
 */
package app.repository

import androidx.lifecycle.LiveData

import app.storage.RecordedThrowable
import app.storage.RecordedThrowableTuple

interface ThrowableRepository {
    fun getThrowables(): LiveData<List<RecordedThrowableTuple>>

    fun getThrowable(id: Long): LiveData<RecordedThrowable>

    suspend fun clearThrowables()
}
