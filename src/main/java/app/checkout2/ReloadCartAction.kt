package app.checkout2

/**
 * Refreshes the totals of the enclosing [CheckoutFragment].
 */
class ReloadCartAction(private val checkout: CheckoutFragment) : () -> Unit {

    /**
     * Only refreshes the totals, and only for the fragment given at construction.
     */
    override fun invoke() {
        checkout.refreshTotals()
    }
}
