/*
 * Holds the billing flow's analytics event names as string constants in a companion object, each
 * read as BillingEvents.name and each text starting with the "Billing -" prefix.
 */
package app.analytics3

class BillingEvents {
    companion object{
        val viewBillingDashboard = "Billing - View Billing Dashboard"
        val addTicket = "Billing - Add Ticket"
        val submitBill = "Billing - Submit Bill"
        val submitSuccessBill = "Billing - Submit Success Bill"
        /**
         * The success and error names sit beside submitBill, one for each reported outcome.
         */
        val submitErrorBill = "Billing - Submit Error Bill"
        val viewMyRfc = "Billing - View my RFC"
        val addRfc = "Billing - Add RFC"
        val addRfcError = "Billing - Add RFC Error"
        val saveRfc = "Billing - Save RFC"

    }
}
