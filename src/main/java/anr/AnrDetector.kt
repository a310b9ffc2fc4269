/*
 * Polls the system for an application-not-responding state in this app's own process and sends one
 * report for each distinct main-thread stack trace. startPolling schedules pollTask on a single
 * background thread. Each run looks up the ActivityManager and passes it to reportAnrStates, which
 * keeps the last reported trace in lastErrorMessage. Every entry point returns early once
 * FensaTixHandler says this class has crashed, and passes any Throwable it catches to
 * FensaTixHandler.report.
 */
package anr

import android.app.ActivityManager
import android.app.ApplicationErrorReport
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import u3.AnrFileUtils
import u3.AnrReport
import app.fensatix.FensaTixHandler

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AnrDetector {
    /**
     * Captured once when the object is initialized; only error entries carrying this uid count.
     */
    private val uid = Process.myUid()
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var lastErrorMessage: String? = ""
    private val pollTask =
        Runnable {
            if (FensaTixHandler.isCrashed(AnrDetector::class.java)) {
                return@Runnable
            }
            try {
                val am =
                    FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)
                        as ActivityManager
                // Ordinary Exceptions from here are dropped silently; only other Throwables, such
                // as Errors, reach the report call.
                reportAnrStates(am)
            } catch (ignored: Exception) {
            } catch (e: Throwable) {
                FensaTixHandler.report(e, AnrDetector::class.java)
            }
        }

    @JvmStatic
    @VisibleForTesting
    internal fun startPolling() {
        if (FensaTixHandler.isCrashed(AnrDetector::class.java)) {
            return
        }
        try {
            // Fixed delay: the first run starts at once, and each later run starts 500 ms after
            // the previous one finishes. Each call schedules one more task.
            scheduler.scheduleWithFixedDelay(
                pollTask,
                0,
                500L,
                TimeUnit.MILLISECONDS,
            )
        } catch (e: Throwable) {
            FensaTixHandler.report(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    internal fun reportAnrStates(am: ActivityManager?) {
        if (FensaTixHandler.isCrashed(AnrDetector::class.java)) {
            return
        }
        try {
            // When no process is in an error state, the result is null and the check ends here.
            val processStates = am?.processesInErrorState ?: return
            for (p in processStates) {
                if (p.condition == ApplicationErrorReport.TYPE_ANR && p.uid == uid) {
                    val stackTrace = AnrFileUtils.stackTraceOf(Looper.getMainLooper().thread)
                    // Sends only when the trace differs from the last one sent and
                    // AnrFileUtils.isForegroundAnr agrees, so a hang whose trace stays the same
                    // across polls produces one report.
                    if (stackTrace != lastErrorMessage && AnrFileUtils.isForegroundAnr(Looper.getMainLooper().thread)) {
                        lastErrorMessage = stackTrace
                        AnrReport.create(p.shortMsg, stackTrace).send()
                    }
                }
            }
        } catch (e: Throwable) {
            FensaTixHandler.report(e, AnrDetector::class.java)
        }
    }
}
