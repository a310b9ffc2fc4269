package errors

import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage

/**
 * The error an API call or a local operation ends with: it carries a [StampsErrorMessage] and can be
 * thrown. Its message is the error message, so localizedMessage gives the text to show.
 */
open class ApiError(val errorMessage: StampsErrorMessage) : Exception(errorMessage.message) {

    /** An error the server answered with an HTTP failure status. */
    class HttpError(errorMessage: StampsErrorMessage) : ApiError(errorMessage)

    val type: ErrorType get() = errorMessage.type

    @get:JvmName("errorTypeValue")
    val errorType: ErrorType get() = errorMessage.type

    @get:JvmName("errorCodeValue")
    val errorCode: String get() = errorMessage.code

    val code: String get() = errorMessage.code

    val title: String? get() = errorMessage.title

    fun getErrorType(): ErrorType = errorMessage.type

    fun errorCode(): String = errorMessage.code

    fun code(): String = errorMessage.code

    fun errorMetaData(): ErrorMetaData? = errorMessage.metaData

    override fun toString(): String = "ApiError(errorMessage=$errorMessage)"
}
