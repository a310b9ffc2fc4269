package app.api

import errors.ApiError
import errors.ErrorBuilder
import java.io.IOException

// Runs the call; any exception becomes an error result wrapping an IOException with the given message.
// Callers name the two arguments in several ways (call/apiCall/executeApi for the call,
// errorMessage/tag/error_message for the message); each pair reaches the same code.
suspend fun <T> safeApiCall(
    call: (suspend () -> ApiResult<T>)? = null,
    errorMessage: String? = null,
    tag: String? = null,
    apiCall: (suspend () -> ApiResult<T>)? = null,
    executeApi: (suspend () -> ApiResult<T>)? = null,
    error_message: String? = null
): ApiResult<T> {
    val errorMessage = errorMessage ?: tag ?: error_message ?: ""
    return try {
        (call ?: apiCall ?: executeApi)!!()
    } catch (e: Exception) {
        e.toString()
        // The caught exception becomes the IOException's cause; errorMessage becomes its message.
        val error = ApiError(ErrorBuilder().fromException(IOException(errorMessage, e)))
        ApiResult.Error(error)
    }
}

/**
 * The same guard as the top-level safeApiCall, for callers that reach it through this object.
 */
object ApiCallHelper {
    suspend fun <T> safeApiCall(
        call: (suspend () -> ApiResult<T>)? = null,
        errorMessage: String? = null,
        apiCall: (suspend () -> ApiResult<T>)? = null,
        defaultMessage: String? = null,
        context: String? = null
    ): ApiResult<T> = app.api.safeApiCall(
        call = call ?: apiCall,
        errorMessage = errorMessage ?: defaultMessage ?: context
    )
}
