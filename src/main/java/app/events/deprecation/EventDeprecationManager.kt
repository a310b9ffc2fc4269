/*
 * Filters analytics events and their parameters against a deprecation list loaded from server
 * feature settings. enable() turns filtering on and loads the list; until then both remove methods
 * return without touching their input. The loaded data lives in two shared collections:
 * deprecatedEventNames holds events dropped whole, and deprecatedEvents holds events that stay but
 * lose listed parameters. Each entry point first checks FensaTix.isCrashed, and each catches
 * failures instead of letting them reach the caller.
 */
package app.events.deprecation

import androidx.annotation.RestrictTo
import app.fensatix.FensaTix
import app.events.AppEvent
import app.internal.BottomSheetBinding
import app.internal.ReportingGate
import app.internal.ServerFeatures
import com.facebook.FacebookSdk
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object EventDeprecationManager {
    /**
     * Cleared and refilled on each load with JSON; it is written only inside the synchronized
     * loadDeprecatedEvents, and removeDeprecatedParams copies it before reading.
     */
    val deprecatedEvents = ArrayList<DeprecatedEvent>()
    /**
     * removeDeprecatedEvents does one set lookup per event against this set.
     */
    val deprecatedEventNames = HashSet<String>()

    /**
     * Set before loading, so if the load fails, filtering still runs with whatever lists already
     * exist.
     */
    var enabled = false

    @JvmStatic
    fun enable() {
        // Once FensaTix has flagged this class, every entry point returns at once and leaves
        // its input untouched.
        if (FensaTix.isCrashed(EventDeprecationManager::class.java)) {
            return
        }
        try {
            enabled = true
            loadDeprecatedEvents()
        } catch (t: Throwable) {
            FensaTix.report(t, EventDeprecationManager::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedParams(parameters: MutableMap<String, String>, eventName: String) {
        if (FensaTix.isCrashed(EventDeprecationManager::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // The keys are copied so that removing from parameters during the loop does not break
            // iteration. Likewise, deprecatedEvents is copied so that a load clearing it mid-loop
            // cannot disturb this pass.
            val paramKeys: MutableList<String> = ArrayList<String>(parameters.keys)
            val events = ArrayList<DeprecatedEvent>(deprecatedEvents)
            for (event in events) {
                if (event.eventName == eventName) {
                    for (param in paramKeys) {
                        // Example: parameters {a, b, c} with a matching entry listing [b, x]
                        // leaves {a, c}; x is ignored because it is not present.
                        if (event.deprecatedParams.contains(param)) {
                            parameters.remove(param)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            FensaTix.report(t, EventDeprecationManager::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (FensaTix.isCrashed(EventDeprecationManager::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // The iterator's own remove drops events in place, which a for-each loop could not do
            // without a ConcurrentModificationException.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.getName())) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            FensaTix.report(t, EventDeprecationManager::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (FensaTix.isCrashed(this)) {
            return
        }
        try {
            val appId: String = FacebookSdk.getApplicationId()
            // When no features come back for this app id, the load stops early and leaves the
            // existing lists as they were.
            val appSettings: ServerFeatures =
                BottomSheetBinding.fetchFeatures(appId, false) ?: return

            val jsonString = appSettings.rawJson
            // A null or empty rawJson also leaves both lists unchanged.
            if (jsonString != null && jsonString.length > 0) {
                val jsonObject = JSONObject(jsonString)
                deprecatedEvents.clear()
                // Each top-level key is an event name mapped to its deprecation settings
                val iterator: Iterator<*> = jsonObject.keys()
                while (iterator.hasNext()) {
                    val event = iterator.next() as String
                    var eventObject: JSONObject? = null
                    eventObject = jsonObject.getJSONObject(event)
                    if (eventObject == null) {
                        continue
                    }
                    val isDeprecated = eventObject.optBoolean("is_deprecated_event")
                    // Example: {"e1":{"is_deprecated_event":true}} adds e1 to deprecatedEventNames
                    // only, and its deprecated_param is never read.
                    if (isDeprecated) {
                        deprecatedEventNames.add(event)
                        continue
                    }
                    val deprecatedParams = eventObject.optJSONArray("deprecated_param")
                    var deprecatedParamsList: MutableList<String> = ArrayList<String>()
                    // The entry starts with an empty list, so an event with no deprecated_param
                    // still gets an entry, and that entry removes nothing.
                    val deprecatedEvent =
                        DeprecatedEvent(
                            event,
                            deprecatedParamsList
                        )
                    if (deprecatedParams != null) {
                        deprecatedParamsList = ReportingGate.parseStrings(deprecatedParams)
                        deprecatedEvent.deprecatedParams = deprecatedParamsList
                    }
                    deprecatedEvents.add(deprecatedEvent)
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            // Exceptions, such as a JSON parse failure, are caught above without a report, and
            // that can happen after deprecatedEvents was cleared. Only other Throwables reach this
            // report.
            FensaTix.report(t, this)
        }
    }

    /**
     * deprecatedParams is a var so the load can swap in the parsed list after the object is built.
     */
    class DeprecatedEvent(eventName: String, deprecatedParams: MutableList<String>) {
        val eventName: String
        var deprecatedParams: MutableList<String>

        init {
            this.eventName = eventName
            this.deprecatedParams = deprecatedParams
        }
    }
}
