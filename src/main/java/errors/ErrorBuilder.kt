package errors

import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException

/**
 * Turns a failed call into a [StampsErrorMessage]. An error body is read as JSON with "code",
 * "message", "title" and "metadata" ({"update_url", "update_message"}), either at the top level or
 * inside an "error" object; a missing or unreadable body gives a GENERIC error, and an exception
 * gives a CONNECTION error.
 */
class ErrorBuilder {

    fun build(errorBody: ResponseBody?): StampsErrorMessage {
        // Read from a copy of the buffered body: an interceptor builds errors from a response it
        // then hands on, so the body must stay readable for whoever reads it next.
        val text = try {
            errorBody?.source()?.let { source ->
                source.request(Long.MAX_VALUE)
                source.buffer.clone().readString(errorBody.contentType()?.charset() ?: Charsets.UTF_8)
            }
        } catch (e: IOException) {
            null
        }
        if (text.isNullOrBlank()) {
            return StampsErrorMessage(UNKNOWN_CODE, UNKNOWN_MESSAGE, null, ErrorType.GENERIC)
        }
        return try {
            val root = JSONObject(text)
            val json = root.optJSONObject("error") ?: root
            val metaJson = json.optJSONObject("metadata") ?: json.optJSONObject("meta_data")
            val metaData = metaJson?.let {
                ErrorMetaData(
                    it.optString("update_url", it.optString("updateUrl")).ifEmpty { null },
                    it.optString("update_message", it.optString("updateMessage")).ifEmpty { null }
                )
            }
            StampsErrorMessage(
                json.optString("code").ifEmpty { (root.opt("error") as? String) ?: UNKNOWN_CODE },
                json.optString("message", UNKNOWN_MESSAGE),
                metaData,
                ErrorType.SERVER,
                json.optString("title").ifEmpty { null }
            )
        } catch (e: Exception) {
            StampsErrorMessage(UNKNOWN_CODE, text, null, ErrorType.GENERIC)
        }
    }

    fun fromException(exception: Exception): StampsErrorMessage =
        StampsErrorMessage(
            CONNECTION_CODE,
            exception.message ?: exception.toString(),
            null,
            ErrorType.CONNECTION
        )

    fun parse(errorBody: ResponseBody?): StampsErrorMessage = build(errorBody)

    fun parseError(errorBody: ResponseBody?): StampsErrorMessage = build(errorBody)

    fun createError(errorBody: ResponseBody?): StampsErrorMessage = build(errorBody)

    fun fromResponse(errorBody: ResponseBody?): StampsErrorMessage = build(errorBody)

    companion object {
        const val UNKNOWN_CODE = "error_network_server_error_other"
        const val UNKNOWN_MESSAGE = "Unknown error"
        const val CONNECTION_CODE = "error_network_connection"
    }
}
