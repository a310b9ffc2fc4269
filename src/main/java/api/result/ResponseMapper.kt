/*
 * Turns an HTTP status code and raw body into the matching ApiResult. Only the bad-request,
 * payload-too-large and too-many-requests codes parse the body strictly. Every unlisted code goes
 * through the lenient parseBody.
 */
package api.result

import org.json.JSONException
import org.json.JSONObject

internal object ResponseMapper {

    @kotlin.jvm.Throws(JSONException::class)
    fun fromResponse(code: Int,
                     responseBody: String?): ApiResult {
        return when(code) {
            ResponseCode.SUCCESS.code -> SuccessResult()
            // A body that is not valid JSON makes JSONObject throw JSONException here, and it
            // reaches the caller.
            ResponseCode.BAD_REQUEST.code -> BadRequestResult(response = JSONObject(responseBody))
            ResponseCode.PAYLOAD_TOO_LARGE.code -> PayloadTooLargeResult(response = JSONObject(responseBody))
            ResponseCode.TOO_MANY_REQUESTS.code -> TooManyRequestsResult(response = JSONObject(responseBody))
            ResponseCode.TIMEOUT.code -> TimeoutResult()
            else -> ErrorResult(response = parseBody(responseBody = responseBody))
        }
    }

    // A body that is not valid JSON is kept as text under "error"
    @kotlin.jvm.Throws(JSONException::class)
    fun parseBody(responseBody: String?): JSONObject {
        // A null or empty body returns this object with no keys.
        val jsonResponse = JSONObject()
        responseBody?.let { body ->
            if (body.isEmpty()) return jsonResponse
            try {
                // Valid JSON is returned as parsed, so an "error" field the server sent is kept as
                // sent.
                return JSONObject(body)
            } catch (e: Exception) {
                jsonResponse.put("error", body)
            }
        }

        return jsonResponse
    }

}
