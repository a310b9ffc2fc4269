/*
 * Card brand picked by number prefix, each with a minimum number length and allowed CVV lengths;
 * an Amex CVV may be 3 or 4 digits.
 */
package app.payment.card

/**
 * Represents the different types of credit cards.
 */
enum class CardType(val minNumberLimit: Int, val cvvLengthLimit: IntArray) {

    AMERICAN_EXPRESS(15, intArrayOf(3, 4)),
    OTHER(16, intArrayOf(3));

    fun isCvvCorrect(cvv: String) = cvvLengthLimit.any { it == cvv.length }

    companion object {

        fun fromCardNumber(card: String): CardType? {
            val cardType = when {
                card.startsWith("34") || card.startsWith("37") -> AMERICAN_EXPRESS
                else -> OTHER
            }

            // Example: "3712345" selects AMERICAN_EXPRESS, but 7 < 15 gives null.
            val valid = card.length >= cardType.minNumberLimit
            return if (valid) cardType else null
        }

    }

}
