/*
 * Contract for sending event and diagnostic strings and getting back the mapped ApiResult.
 */
package api.result

import java.io.IOException
import org.json.JSONException

interface EventReporter {

    @kotlin.jvm.Throws(IOException::class, JSONException::class)
    fun report(events: String,
               diagnostics: String): ApiResult

}
