package app.delivery.rating

/**
 * Button that closed the cancel dialog, with reason and message null when not given.
 */
data class CancellationOrderResult(val button: CancelReasonDialog.CancelOrderRequest.CancelOrderButton, val reason: String? = null, val message: String? = null)
