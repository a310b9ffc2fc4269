/*
 * Holds a single shared flag that markStarted sets to true; nothing here resets it.
 */
package app.startup

import androidx.annotation.RestrictTo
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object StartupFlag {
    val canonicalName: String? = StartupFlag::class.java.canonicalName

    var started = false

    @JvmStatic
    fun markStarted() {
        started = true
    }
}
