/*
 * Holds the summary columns of one stored HTTP transaction, which Room fills by column name, and
 * turns them into display values. Callers read raw fields through the getters and use the other
 * methods for text: the duration with a "ms" suffix, a path re-parsed through OkHttp, a combined
 * payload size, and a status derived from the error and response code. No method changes a field
 * after construction.
 */
package app.storage

import androidx.room.ColumnInfo
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import formatting.ByteSizeFormat
import formatting.UrlFormat
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class HttpTransactionRow(@ColumnInfo(name = "id") private var id: Long,
                         @ColumnInfo(name = "requestDate") private var requestDate: Long?,
                         @ColumnInfo(name = "tookMs") private var tookMs: Long?,
                         @ColumnInfo(name = "protocol") private var protocol: String?,
                         @ColumnInfo(name = "method") private var method: String?,
                         @ColumnInfo(name = "host") private var host: String?,
                         @ColumnInfo(name = "path") private var path: String?,
                         @ColumnInfo(name = "scheme") private var scheme: String?,
                         @ColumnInfo(name = "responseCode") private var responseCode: Int?,
                         @ColumnInfo(name = "requestPayloadSize") private var requestPayloadSize: Long?,
                         @ColumnInfo(name = "responsePayloadSize") private var responsePayloadSize: Long?,
                         @ColumnInfo(name = "error") private var error: String?) {

    private fun formatBytes(bytes: Long): String {
        return ByteSizeFormat.format(bytes, true)
    }

    /**
     * Returns null when no duration was stored, so 250 becomes "250 ms" while a null duration
     * gives null rather than an empty string.
     */
    fun formatTookMs(): String? {
        return tookMs?.let { "$it ms" }
    }

    fun formatPath(encode: Boolean): String {
        // A null path and a path that OkHttp cannot parse both give an empty string, so callers
        // never get null here.
        val thisPath = path ?: return ""
        // Only the path is used; the host just makes the string parseable as a URL.
        val url = "https://www.example.com$thisPath".toHttpUrlOrNull() ?: return ""
        return UrlFormat.of(url, encode).path
    }

    fun getHost(): String? {
        return host
    }

    fun getId(): Long {
        return id
    }

    fun getMethod(): String? {
        return method
    }

    fun getRequestDate(): Long? {
        return requestDate
    }

    fun getResponseCode(): Int? {
        return responseCode
    }

    /**
     * The error is checked first, so a row with both an error and a response code counts as
     * Failed, and a row with neither counts as Requested.
     */
    fun getStatus(): HttpTransaction.Status {
        return when {
            error != null -> HttpTransaction.Status.Failed
            this.responseCode == null -> HttpTransaction.Status.Requested
            else -> HttpTransaction.Status.Complete
        }
    }

    /**
     * Missing sizes count as zero, so a 1024-byte request with a null response size formats 1024
     * bytes.
     */
    fun getTotalSize(): String {
        return formatBytes((requestPayloadSize ?: 0L) + (responsePayloadSize ?: 0L))
    }

    /**
     * A null scheme gives false, and "HTTPS" matches because case is ignored.
     */
    fun isSecure(): Boolean {
        return "https".equals(scheme, ignoreCase = true)
    }

}
