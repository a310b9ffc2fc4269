package errors

/**
 * Extra data the backend attaches to some errors; "incompatible_version" carries the store URL and
 * the text to show on the forced-update screen.
 */
data class ErrorMetaData(
    val updateUrl: String? = null,
    val updateMessage: String? = null
)
