/*
 * Result for any status code ResponseMapper does not map elsewhere: status is FAILED and the
 * message comes from the body's "error" key.
 */
package api.result

import json.JsonUtils
import org.json.JSONException
import org.json.JSONObject

class ErrorResult @kotlin.jvm.Throws(JSONException::class) constructor(response: JSONObject): ApiResult {

    val status = ResponseCode.FAILED

    val error: String = JsonUtils.optString(response, "error", "")

}
