/*
 * Holds Fast Pay analytics event names for the dashboard, reference management, QR code and amount
 * errors.
 */
package app.analytics3

class FastPayEvents {
    companion object{
        val viewFastPayDashboard = "View Fast Pay Dashboard"
        val fastPayAddNewReference = "Fast Pay - Add New Reference"
        val fastPayReferenceAdded = "Fast Pay - Reference Added"
        val fastPayEditsReference = "Fast Pay - Edits Reference"
        val fastPayDeletesReference = "Fast Pay - Deletes Reference"
        val fastPaySharesReference = "Fast Pay - Shares Reference"
        /**
         * This text has no "Fast Pay" wording at all, unlike every other name here.
         */
        val viewQrCode = "View QR code"
        val fastPaySaveImage = "Fast Pay - Save image"
        val fastPayAmountError = "Fast Pay - Amount Error"
    }
}
