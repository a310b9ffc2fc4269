/*
 * Room projection of the throwables columns without content, for queries that only need summary
 * fields, filled by column name.
 */
package app.storage

import androidx.room.ColumnInfo

/**
 * Equality and hashing as a data class cover all five constructor fields, private ones included.
 */
data class RecordedThrowableTuple(
    @ColumnInfo(name = "id") private var id: Long?,
    @ColumnInfo(name = "tag") private var tag: String?,
    @ColumnInfo(name = "date") private var date: Long?,
    @ColumnInfo(name = "clazz") private var clazz: String?,
    @ColumnInfo(name = "message") private var message: String?
) {
    fun getClazz(): String? {
        return clazz
    }

    fun getDate(): Long? {
        return date
    }

    fun getId(): Long? {
        return id
    }

    fun getMessage(): String? {
        return message
    }

    fun getTag(): String? {
        return tag
    }


}
