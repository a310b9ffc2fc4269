/*
 * Starts ANR reporting once per process: initialize uploads stored reports if the SDK is ready,
 * then starts AnrDetector polling. sendAnrReports loads the report files, keeps the valid ones and
 * sorts them. It sends at most five in one batch, and the upload callback marks those same five as
 * sent when the server answers with success. Each method stops early when FensaTixHandler says
 * this class has crashed.
 */
package anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import s3.ReportingGate
import u3.AnrFileUtils
import u3.AnrReport
import app.fensatix.FensaTixHandler

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReporter {
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun initialize() {
        if (FensaTixHandler.isCrashed(AnrReporter::class.java)) {
            return
        }
        try {
            // getAndSet flips the flag atomically, so only the first call gets past here; later
            // calls return even if that first call then failed.
            if (started.getAndSet(true)) {
                return
            }
            if (FacebookSdk.isInitialized()) {
                sendAnrReports()
            }
            // Polling starts whether or not the stored reports were sent.
            AnrDetector.startPolling()
        } catch (e: Throwable) {
            FensaTixHandler.report(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    internal fun sendAnrReports() {
        if (FensaTixHandler.isCrashed(AnrReporter::class.java)) {
            return
        }
        try {
            if (ReportingGate.isDisabled()) {
                return
            }
            val reports = AnrFileUtils.listReportFiles().map { AnrReport.fromFile(it) }
            val validReports = reports.filter { it.isValid }.sortedWith { r1, r2 -> compareReports(r1, r2) }

            val array = JSONArray()
            // Example: with eight valid reports, the first five go into the array and the other
            // three stay for a later call.
            for (i in 0 until minOf(validReports.size, 5)) {
                array.put(validReports[i])
            }
            AnrFileUtils.saveReports("anr_reports", array) { response ->
                handleUploadResponse(validReports.take(5), response)
            }
        } catch (e: Throwable) {
            FensaTixHandler.report(e, AnrReporter::class.java)
        }
    }

    private fun compareReports(
        o1: AnrReport,
        o2: AnrReport,
    ): Int {
        if (FensaTixHandler.isCrashed(AnrReporter::class.java)) {
            return 0
        }
        try {
            return o1.compareTo(o2)
        } catch (e: Throwable) {
            FensaTixHandler.report(e, AnrReporter::class.java)
        }
        return 0
    }

    private fun handleUploadResponse(
        sentReports: List<AnrReport>,
        response: GraphResponse,
    ) {
        if (FensaTixHandler.isCrashed(AnrReporter::class.java)) {
            return
        }
        try {
            // Reports are marked only when there is no error and success is true. A null
            // jsonObject gives null, and a missing or non-boolean key throws JSONException; both
            // leave the reports unmarked.
            if (response.error == null) {
                val success = response.jsonObject?.getBoolean("success")
                if (success == true) {
                    sentReports.forEach { it.markSent() }
                }
            }
        } catch (ignored: JSONException) {
        } catch (e: Throwable) {
            FensaTixHandler.report(e, AnrReporter::class.java)
        }
    }
}
