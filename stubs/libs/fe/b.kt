// Stand-in for the card payment gateway SDK's entry point, called here as `fe.b` (its artifact is not served by Maven Central): g sets the merchant's public key, a starts a session for the screen; nothing goes over the network.
package fe

import android.content.Context
import java.util.UUID

object b {
    /** The public key given with g, null before. */
    @JvmStatic
    var publicKey: String? = null
        private set

    /** The id of the session a started, null before. */
    @JvmStatic
    var sessionId: String? = null
        private set

    /** Sets the merchant's public key; a blank key is refused. */
    @JvmStatic
    fun g(key: String) {
        require(key.isNotBlank()) { "The public key is blank" }
        publicKey = key
    }

    /** Starts a session for [context]'s screen; g must have been called first. */
    @JvmStatic
    fun a(context: Context) {
        checkNotNull(publicKey) { "Set the public key with g() first" }
        sessionId = UUID.randomUUID().toString()
    }
}
