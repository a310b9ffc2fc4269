package app.delivery.rating

/**
 * reason and message stay null for the POSITIVE result that CancelReasonDialog builds.
 */
data class CancellationOrderResult(
    val button: CancelReasonDialog.Companion.ButtonType,
    val reason: String? = null,
    val message: String? = null
)
