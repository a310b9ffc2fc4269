/*
 * Sealed result type for API calls; its companion turns a status code and raw body into one
 * through ResponseMapper.
 */
package api.result

import org.json.JSONException

sealed interface ApiResult {

    companion object ApiResultFactory {
        @kotlin.jvm.Throws(JSONException::class)
        fun create(responseCode: Int,
                   responseBody: String?): ApiResult {
            return ResponseMapper.fromResponse(code = responseCode, responseBody = responseBody)
        }
    }

}
