/*
 * Receives the row binder's reports of recommended perks and items without perks.
 */
package app.payment.amount

interface TitleListener {
    fun onRecommendedPerk()
    fun onNoPerks()
}
