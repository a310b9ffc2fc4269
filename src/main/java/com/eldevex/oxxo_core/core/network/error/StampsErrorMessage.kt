package com.eldevex.oxxo_core.core.network.error

import errors.ErrorMetaData
import errors.ErrorType

/**
 * One error as the app handles it: the backend's error code (such as "incompatible_version"), its
 * message, optional metadata, where it came from and an optional title.
 */
data class StampsErrorMessage(
    val code: String = "",
    val message: String = "",
    val metaData: ErrorMetaData? = null,
    val type: ErrorType = ErrorType.GENERIC,
    val title: String? = null
)
