// Stand-in for Conekta's Android SDK entry point, io.conekta.conektasdk.Conekta (its artifact is not served by Maven Central): setPublicKey sets the merchant's public key, collectDevice starts a session for the screen, token tokenizes a card; nothing goes over the network: the cards behind the tokens stay in this process, where the stand-in server asks for them (card), as a backend asks the gateway's service.
package io.conekta.conektasdk

import android.app.Activity
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object Conekta {
    /** The public key given with setPublicKey, null before. */
    @JvmStatic
    var publicKey: String? = null
        private set

    /** The id of the session collectDevice started, null before. */
    @JvmStatic
    var sessionId: String? = null
        private set

    /** Sets the merchant's public key; a blank key is refused. */
    @JvmStatic
    fun setPublicKey(key: String) {
        require(key.isNotBlank()) { "The public key is blank" }
        publicKey = key
    }

    /** Starts a session for [activity]'s screen; setPublicKey must have been called first. */
    @JvmStatic
    fun collectDevice(activity: Activity) {
        checkNotNull(publicKey) { "Set the public key with setPublicKey() first" }
        sessionId = UUID.randomUUID().toString()
    }

    /** What the gateway keeps behind each token it gave: the card's brand, last four digits and expiry. */
    private val cards = ConcurrentHashMap<String, Map<String, String>>()

    /** The token of a card for the session collectDevice started; the number and CVV stay with the gateway. */
    @JvmStatic
    fun token(number: String, expMonth: String, expYear: String, cvc: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("$sessionId|$number|$expMonth|$expYear|$cvc".toByteArray())
        val token = "tok_" + digest.take(12).joinToString("") { "%02x".format(it) }
        val digits = number.filter { it.isDigit() }
        val brand = when (digits.firstOrNull()) { '4' -> "VISA"; '5' -> "MC"; '3' -> "AMERICAN_EXPRESS"; else -> "card" }
        cards[token] = mapOf("brand" to brand, "last_digits" to digits.takeLast(4), "exp_month" to expMonth, "exp_year" to expYear)
        return token
    }

    /** The card behind [token], as the gateway's service tells the merchant's backend; null for a token it never gave. */
    @JvmStatic
    fun card(token: String): Map<String, String>? = cards[token]
}
