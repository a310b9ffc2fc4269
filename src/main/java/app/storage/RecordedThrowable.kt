/*
 * Room entity for the "throwables" table, one row per recorded throwable with its tag, date, class
 * name, message and content, all read through getters.
 */
package app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "throwables")
data class RecordedThrowable(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") private var id: Long?,
    @ColumnInfo(name = "tag") private var tag: String?,
    @ColumnInfo(name = "date") private var date: Long?,
    @ColumnInfo(name = "clazz") private var clazz: String?,
    @ColumnInfo(name = "message") private var message: String?,
    @ColumnInfo(name = "content") private var content: String?
) {
    fun getClazz(): String? {
        return clazz
    }

    fun getContent(): String? {
        return content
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
