/*
 * Holds one top-up offer's display fields, all as non-null strings.
 */
package topup

data class Recharges(
    val promo: String,
    val price: String,
    val rechargePlus: String,
    val nameTopUp: String
)
