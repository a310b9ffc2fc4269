package app.fensatix

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import crashreport.AnrReport
import crashreport.CrashLogger
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {
    /**
     * Weak keys, so marking an object as crashed never keeps it alive; its entry goes once the
     * object is collected.
     */
    private val crashedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Until enable() is called, report does nothing, not even marking the object.
     */
    var enabled: Boolean = false


    /**
     * Instructs the SDK to enable the FensaTix feature.
     */
    @JvmStatic
    fun enable() {
        this.enabled = true
    }

    /**
     * Marks the object as crashed and, while FensaTix is enabled, logs and reports the exception.
     */
    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        // Marked before the c_2.p() check, so isCrashed holds for every report made while enabled,
        // logged or not.
        crashedObjects.add(o)
        if (FacebookSdk.isInitialized()) {
            CrashLogger.log(e)
            with(AnrReport.Builder) { create(e, AnrReport.Source.FensaTix).send() }
        }

        // Runs after marking; shouldRethrow returns false, so nothing is posted.
        rethrowOnMainThread(e)
    }

    /**
     * Whether swallowed exceptions are rethrown on the main thread; always false.
     */
    @JvmStatic
    @VisibleForTesting
    fun shouldRethrow(): Boolean {
        return false
    }

    /**
     * Indicates if the Object has previously crashed or not.
     */
    @JvmStatic
    fun isCrashed(o: Any): Boolean {
        return crashedObjects.contains(o)
    }

    /**
     * Rethrows an exception on the main thread when [shouldRethrow] allows it.
     */
    @JvmStatic
    @VisibleForTesting
    fun rethrowOnMainThread(d: Throwable?) {
        if (shouldRethrow()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // Here this is the posted Runnable, and report marks it, so a given Runnable
                    // reports at most once.
                    if (isCrashed(this)) {
                        return
                    }
                    try {
                        throw RuntimeException(d)
                    } catch (t: Throwable) {
                        report(t, this)
                    }
                }
            })
        }
    }
}
