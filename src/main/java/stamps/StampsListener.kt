/*
 * Callbacks for session expiry, a blocked account and an incompatible app version.
 */
package stamps

interface StampsListener {
    fun onSessionExpired()

    fun onAccountBlocked()

    fun onVersionIncompatible(
        url: String?,
        message: String?,
    )
}
