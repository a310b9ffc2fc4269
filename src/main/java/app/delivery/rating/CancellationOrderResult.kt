/*
 * Holds the cancel-dialog button that was chosen, with an optional reason and message.
 */
package app.delivery.rating

data class CancellationOrderResult(val button: CancelReasonDialog.Companion.ButtonType, val reason: String? = null, val message: String? = null)
