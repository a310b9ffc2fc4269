package app.api

import errors.ApiError
import errors.ErrorBuilder
import java.io.IOException

// Runs the call; any exception becomes an error result wrapping an IOException with the given message.
suspend fun <T> safeApiCall(
    call: suspend () -> ApiResult<T>,
    errorMessage: String
): ApiResult<T> {
    return try {
        call()
    } catch (e: Exception) {
        e.toString()
        // The caught exception becomes the IOException's cause; errorMessage becomes its message.
        val error = ApiError(ErrorBuilder().fromException(IOException(errorMessage, e)))
        ApiResult.Error(error)
    }
}
