/*
 * Turns in-app message callbacks and app lifecycle events into tracking calls for one named
 * context. It sends actions, campaign stats and time-on-page pings through the engagement client,
 * and switches dispatch for this context on and off in the campaign dispatcher. Most work runs on,
 * or is posted to, the main thread, and most entry points return early when the client is not
 * running. A valid viewed item becomes the pending payload. While the context is active, the
 * lifecycle state is "active" and timeOnPageTimeout is positive, a timer sends a ping for that
 * payload each time it fires and then schedules itself again. Before any action or stat is sent,
 * flushPending registers the context with the dispatcher.
 */
package app.inapp;

import android.content.Intent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handlers.InAppMessageCallbacks;
import app.handlers.InAppMessageData;
import app.handlers.MessageListener;
import app.events.ActionEvent;
import app.events.CategoryEvent;
import app.events.ConnectionEvent;
import app.events.SearchTerm;
import app.util.JsonUtil;
import app.util.ItemJsonUtil;
import app.util.Logger;
import app.util.StringUtil;
import app.util.ThreadUtil;

public class TrackingContext implements InAppMessageCallbacks {
    /**
     * Passed to the dispatcher and the client with each call, and shown in log lines.
     */
    final String contextName;

    /**
     * Assigned in reset, which runs in the constructor, and then used without null checks.
     */
    @Nullable
    private CampaignDispatcher sender;

    @NonNull
    private ClientConfig config;

    /**
     * The client is resolved on the holder's first get, so building a TrackingContext does not by
     * itself create the engagement client.
     */
    @NonNull
    private Singletons.Lazy<EngagementClient> clientLazy;

    @Nullable
    private AppLifecycleManager appState;

    /**
     * volatile because isActive may be read off the main thread, for example by the constructor's
     * reset path.
     */
    private volatile boolean active;

    /**
     * Serialized JSON of the item now being viewed. Pings are sent only while this is non-null.
     */
    @Nullable
    private String pendingPayload;

    // Records time on page and reschedules itself when the timeout fires
    private ThreadUtil.MainRunnable timeoutTask;
    /**
     * Built once, so the same object can be posted and later removed from the main handler;
     * removeCallbacks matches the runnable that was posted.
     */
    private final ThreadUtil.RunnableAdapter timeoutRunnable;
    /**
     * Wall-clock start of the current ping window in milliseconds; 0 means no window is open.
     */
    private long startTime;
    /**
     * Length of the current window; it also caps the interval a ping can report.
     */
    private long timeoutMillis;

    public TrackingContext(@NonNull String contextName) {
        // When a window elapses, a ping for the window is sent, and a new window opens if the
        // conditions still hold.
        timeoutTask = new ThreadUtil.MainRunnable() {
            @MainThread
            @Override
            public void run() {
                ThreadUtil.checkMainThread();
                recordTimeOnPage();
                scheduleTimeout();
            }
        };
        timeoutRunnable = new ThreadUtil.RunnableAdapter(timeoutTask);
        this.contextName = contextName;
        // reset runs after timeoutRunnable exists, because reset removes that runnable from the
        // main handler.
        reset();
    }

    @MainThread
    public void onForeground() {
        ThreadUtil.checkMainThread();
        // The context becomes active only if the client can track and, when app-state checking is
        // on, the lifecycle state is "active".
        if (!isActive() && shouldSend(true)) {
            setActive(true);
        }

        if (!isActive()) {
            return;
        }

        // Flush any pending track data and set dispatch allowed
        if (!isAppStateChecked() || (appState != null && "active".equals(appState.getState()))) {
            // Reached when app-state checking is off or the state is "active". This repeats the
            // flush and dispatch enabling that setActive(true) does, so a context that was already
            // active is covered too.
            flushPending();
            sender.setDispatchAllowed(true, contextName);
        }

        // Opens a ping window only if none is open; scheduleTimeout itself decides whether the
        // conditions allow one.
        if(startTime == 0) {
            scheduleTimeout();
        }
    }

    @MainThread
    public void onBackground() {
        ThreadUtil.checkMainThread();
        // Goes inactive when tracking is not allowed, or when app-state checking is on and the
        // state is "background" or there is no lifecycle manager. setActive(false) also disables
        // dispatch and records a ping.
        if (isActive() && shouldSend(false)) {
            setActive(false);
        }

        // Drop the pending item payload when the client is disabled
        if(clientLazy.get().isDisabled()) {
            // Clearing the payload also records time on page for the item that was pending.
            setPayload(null);
        }

        if (!isActive()) {
            return;
        }

        // Set dispatching flag as needed
        if (isAppStateChecked() && (appState == null || !"active".equals(appState.getState()))) {
            // Dispatch for this context is turned off here only when app-state checking is on and
            // the app is not in the "active" state.
            sender.setDispatchAllowed(false, contextName);
        }

        // Record time on page when the app isn't active
        if (appState == null || !"active".equals(appState.getState())) {
            // Closes the current ping window whether or not app-state checking is on, so time
            // spent in the background is not counted.
            recordTimeOnPage();
        }
    }

    public void handleIntent(@NonNull final Intent intent) {
        // Only intents that carry the experience-id extra are handled. The work is posted to the
        // main thread because trackExperience checks for it.
        if (intent != null && intent.hasExtra("evg-eid")) {
            ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
                @Override
                public void run() {
                    // Track click/engagement from the intent
                    String eid = intent.getStringExtra("evg-eid");
                    String piks = intent.getStringExtra("evg-piks");
                    // The mere presence of evg-t marks a test experience, whatever its value.
                    boolean test = intent.hasExtra("evg-t");
                    trackExperience(eid, piks, test);

                    // Remove the campaign id from the intent once tracked.
                    intent.removeExtra("evg-eid");
                }
            });
        }
    }

    private void trackAction(@NonNull JSONObject data, @NonNull String action, @Nullable String itemAction) {
        // Flush any pending pings first
        flushPending();

        // Allow a separate action for item page views
        if (StringUtil.isNotEmpty(itemAction) && !itemAction.equals(action)) {
            // For example, with action "View Item" and itemAction "Quick View", data gets
            // .itemAction set to "View Item" and the call uses "Quick View". An empty itemAction,
            // or one equal to action, leaves action unchanged.
            JsonUtil.put(data, ".itemAction", action);
            action = itemAction; // shift views over to different action
        }

        clientLazy.get().trackAction(action, contextName, data);
    }

    private void trackItemAction(@Nullable ConnectionEvent event, String action) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @MainThread
            @Override
            public void run() {
                ThreadUtil.checkMainThread();
                // Checked on the main thread, because the client may stop between the call and the
                // moment the posted task runs.
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                if (event != null) {
                    // See if we have a valid item
                    JSONObject itemJson = event.toJson();
                    // The event JSON is used unless ItemJsonUtil.isOtherType reports it for
                    // "item"; it is then normalized and validated. A failed validation, or a
                    // rejected type, drops the event without tracking.
                    if (itemJson != null && !ItemJsonUtil.isOtherType(itemJson, "item")) {
                        ItemJsonUtil.normalizeItem(itemJson);
                        itemJson = ItemJsonUtil.validateItem(itemJson);
                        if (itemJson == null) {
                            return; // not valid item payload
                        }
                    } else {
                        return; // not valid item payload
                    }

                    // Track as an item action
                    JSONObject data = new JSONObject();
                    // The item is stored under .item as a JSON string, not as a nested object.
                    JsonUtil.put(data, ".item", itemJson.toString());
                    // No itemAction is given, so share and favorite are sent under their own
                    // action names.
                    trackAction(data, action, null);
                }
            }
        });
    }

    @MainThread
    private void setPayload(@Nullable JSONObject scratch) {
        ThreadUtil.checkMainThread();

        // Record page view if working on a new item
        if (pendingPayload != null) {
            // Switching items closes the previous item's ping window before the new payload
            // replaces it.
            recordTimeOnPage();
        }

        // Reset pending payload
        pendingPayload = null;

        // Look for an item payload and make sure it is valid
        if (scratch != null) {
            // Only a payload that passes validation becomes pending. An invalid one leaves no
            // payload, so no timer starts.
            scratch = ItemJsonUtil.validateItem(scratch);
            if (scratch != null) {
                pendingPayload = scratch.toString();
            }
        }

        // Set up ping timing
        if (pendingPayload != null) {
            scheduleTimeout();
        }
    }

    private void trackExperience(@NonNull String eid, @Nullable String piks, boolean test) {
        ThreadUtil.checkMainThread();

        // Empty experience ids are ignored. Otherwise one click stat ("c") is built and sent as a
        // one-element array.
        if (StringUtil.isNotEmpty(eid)) {
            JSONObject data = Campaign.createStat("c", eid, piks, false);
            JSONArray payload = new JSONArray();
            payload.put(data);
            Logger.log(3000, "Notification", null, "Found ", (test ? "test" : ""), " experience [", eid, "], tracking click");
            trackStats(payload, test);
        }
    }

    private void trackStats(@NonNull JSONArray payload, boolean isTest) {
        String serialized = payload.toString();
        Logger.log(3000, "Context", null, "[", contextName, "] Tracking ", (isTest ? "test" : ""), " stats: ", serialized);
        // The context is registered with the dispatcher before the stat goes to the client.
        flushPending();
        clientLazy.get().trackStat(serialized, isTest);
    }

    private void trackView(@NonNull final String type, @Nullable final String actionType, @NonNull final String action, @Nullable final ConnectionEvent event) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @MainThread
            @Override
            public void run() {
                ThreadUtil.checkMainThread();
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                JSONObject itemJson = null;
                if (event != null) {
                    // See if we have a valid item
                    itemJson = event.toJson();
                    // The event JSON must be of the expected view type (item, category or tag);
                    // anything else is handled as if there were no event.
                    if (itemJson == null || !ItemJsonUtil.isType(itemJson, type)) {
                        itemJson = null;
                    }
                }

                if (itemJson == null) {
                    // No valid data, so reset for timing purposes
                    setPayload(null);
                    return;
                }

                // Record the view for analytics
                ItemJsonUtil.normalizeItem(itemJson);
                // setPayload validates the item and, if it is valid, opens the ping window before
                // the view action is sent.
                setPayload(itemJson);
                JSONObject data = new JSONObject();
                JsonUtil.put(data, ".item", itemJson.toString());
                // actionType is passed as itemAction, so a non-empty action type replaces the view
                // action, and the view name moves into .itemAction.
                trackAction(data, action, actionType);
            }
        });
    }

    @Override
    public void onMessageShown(@NonNull final InAppMessageData message) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                // Track impression
                JSONArray payload = Campaign.toStatArray(message, "i");
                Logger.log(3000, "Context", null, "[", contextName, "] Tracking impression for campaign [", message.getBody(), ":", message.getTitle(), "]");
                flushPending();
                // The test flag is read by treating the message as a Campaign, and decides whether
                // the stat is sent as a test.
                trackStats(payload, ((Campaign)message).test);
            }
        });
    }

    @Override
    public void onMessageAction(@NonNull final ActionEvent action) {
        // Checked here and again inside the posted task, because the client may stop before that
        // task runs.
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @MainThread
            @Override
            public void run() {
                ThreadUtil.checkMainThread();
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                if (action != null) {
                    // See if we have a valid line item
                    JSONObject lineItemJson = action.toLineItemJson();
                    // Same acceptance rule as items, applied to the "lineItem" type with the
                    // line-item normalize and validate steps.
                    if (lineItemJson != null && !ItemJsonUtil.isOtherType(lineItemJson, "lineItem")) {
                        ItemJsonUtil.normalizeLineItem(lineItemJson);
                        lineItemJson = ItemJsonUtil.validateLineItem(lineItemJson);
                        if (lineItemJson == null) {
                            return; // not valid item payload
                        }
                    } else {
                        return; // not valid item payload
                    }

                    // Track as an action
                    JSONObject data = new JSONObject();
                    JsonUtil.put(data, ".lineItem", lineItemJson.toString());
                    // Line items are always tracked under the fixed action "Add To Cart".
                    trackAction(data, "Add To Cart", null);
                }
            }
        });
    }

    @Override
    public void onMessageError(@Nullable CategoryEvent categoryEvent, @Nullable String categoryId) {
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // categoryId becomes the action type, so when it is non-empty it replaces "View Category"
        // as the action sent.
        trackView("category", categoryId, "View Category", categoryEvent);
    }

    @Override
    public void onMessageDismissed(@NonNull final InAppMessageData message) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                // Ignore users in the control group
                if (message.isDismissible()) {
                    // When isDismissible is true, only this log line is written and no "c" stat is
                    // sent.
                    Logger.log(1000, "Context", null, "[", contextName, "] Ignoring invalid clickthrough for user in control group on campaign [", message.getBody(), ":", message.getTitle(), "]");
                    return;
                }

                // Track clickthrough
                JSONArray payload = Campaign.toStatArray(message, "c");
                Logger.log(3000, "Context", null, "[", contextName, "] Tracking clickthrough for campaign [", message.getBody(), ":", message.getTitle(), "]");
                flushPending();
                trackStats(payload, ((Campaign)message).test);
            }
        });
    }

    @Override
    public void onMessageClicked(@NonNull final InAppMessageData message) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                // Ignore users in the control group
                if (message.isDismissible()) {
                    // When isDismissible is true, only this log line is written and no "d" stat is
                    // sent.
                    Logger.log(1000, "Context", null, "[", contextName, "] Ignoring invalid dismissal for user in control group on campaign [", message.getBody(), ":", message.getTitle(), "]");
                    return;
                }

                // Track dismissal
                JSONArray payload = Campaign.toStatArray(message, "d");
                Logger.log(3000, "Context", null, "[", contextName, "] Tracking dismissal for campaign [", message.getBody(), ":", message.getTitle(), "]");
                flushPending();
                trackStats(payload, ((Campaign)message).test);
            }
        });
    }

    @Override
    public void onEventStart(@NonNull ConnectionEvent event) {
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // The start of an event is tracked as a "Share" item action.
        trackItemAction(event, "Share");
    }

    @Override
    public void onEventEnd(@NonNull ConnectionEvent event) {
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // The end of an event is tracked as a "Favorite" item action.
        trackItemAction(event, "Favorite");
    }

    @Override
    public void onCustomAction(@Nullable final MessageListener listener, @NonNull final String action) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                // Passing true marks the call as public-facing, so targets that begin with evg are
                // refused.
                applyCampaignHandler(listener, action, true);
            }
        });
    }

    @Override
    public void onStateChanged(@Nullable ConnectionEvent event, @Nullable String actionType) {
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // actionType, when non-empty, replaces "View Item" as the action sent.
        trackView("item", actionType, "View Item", event);
    }

    @Override
    public void onError(@Nullable SearchTerm searchEvent, @Nullable String tagId) {
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // tagId, when non-empty, replaces "View Tag" as the action sent.
        trackView("tag", tagId, "View Tag", searchEvent);
    }

    @Override
    public void onTrack(@NonNull final String body) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @MainThread
            @Override
            public void run() {
                ThreadUtil.checkMainThread();
                if (clientLazy.get().isNotRunning()) {
                    return;
                }

                // Flush any pending pings first
                flushPending();

                // The raw body is sent as the action name, with no data object.
                clientLazy.get().trackAction(body, contextName, null);
            }
        });
    }

    private boolean shouldSend(boolean trackingEnabled) {
        // Enabling needs canTrack and, when app-state checking is on, a lifecycle state of
        // "active". Disabling happens when tracking is not allowed, or when checking is on and the
        // state is "background" or there is no manager. Any other inactive state leaves the
        // context active.
        if (trackingEnabled) {
            return clientLazy.get().canTrack() && (!isAppStateChecked() || appState != null && "active".equals(appState.getState()));
        }
        else {
            return !clientLazy.get().canTrack() || (isAppStateChecked() && (appState == null || "background".equals(appState.getState())));
        }
    }

    private boolean isAppStateChecked() {
        // Only an explicit true value turns checking on; a null or false value leaves it off.
        Boolean b = config.getBoolean("contextChecksAppState");
        return b != null && b;
    }

    boolean isActive() {
        return active;
    }

    @MainThread
    protected void flushPending() {
        ThreadUtil.checkMainThread();
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // Every track path calls this first, so the dispatcher knows the context before any data
        // is sent.
        sender.registerContext(contextName);
    }

    void reset() {
        // Cancels any open ping window without sending it. setActive(false) runs before sender is
        // reassigned, so deactivation goes to the previous dispatcher. In the constructor, active
        // is still false, so setActive returns before sender is used.
        startTime = 0;
        ThreadUtil.mainHandler.removeCallbacks(timeoutRunnable);
        setActive(false);
        config = Singletons.getClientConfig();
        clientLazy = Singletons.createEngagementLazy();
        appState = Singletons.getAppLifecycleManager();
        sender = Singletons.getCampaignDispatcher();
    }

    @MainThread
    private void scheduleTimeout() {
        // The config value is multiplied by 1000 to get milliseconds; for example, 30.0 gives a
        // 30000 ms window.
        Double config = this.config.getDouble("timeOnPageTimeout");
        if (config != null) {
            config *= 1000;
        }

        // Pings only count for active app and only while doc has active payload
        if (isActive() && pendingPayload != null && appState != null && "active".equals(appState.getState())
                && config != null && !(config <= 0)) {
            // A window opens only when the context is active, an item is pending, the lifecycle
            // state is "active" and the timeout is positive. A null, zero or negative timeout
            // falls through and cancels any timer.
            timeoutMillis = config.longValue();
            startTime = System.currentTimeMillis();
            ThreadUtil.postDelayed(timeoutMillis, ThreadUtil.mainHandler, timeoutRunnable);
            return;
        }

        // Clean up active timer if needed
        startTime = 0;
        // Reached when any condition fails, so a running timer never outlives its conditions.
        ThreadUtil.mainHandler.removeCallbacks(timeoutRunnable);
    }

    @MainThread
    private void recordTimeOnPage() {
        ThreadUtil.checkMainThread();
        if(startTime != 0 && pendingPayload != null) {
            long interval = System.currentTimeMillis() - startTime;
            // The reported interval is capped at the window length. For example, with a 30000 ms
            // window, a window closed 45000 ms after it started reports 30000.
            if(interval > timeoutMillis)
                interval = timeoutMillis;
            clientLazy.get().trackPing(pendingPayload, interval);
        }

        // The window always ends here, even when no ping was sent.
        startTime = 0;
        ThreadUtil.mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Apply the given handler for the given target.
     *
     * This must be run on the main thread.
     *
     * @param handler the handler to apply for the given target
     * @param target which type of target the handler is for
     * @param isPublicFacing whether or not this is being called by publicly facing application code;
     *                       if so, targets with the reserved prefix are ignored
     */
    @MainThread
    public void applyCampaignHandler(@Nullable MessageListener handler, @NonNull String target, boolean isPublicFacing) {
        ThreadUtil.checkMainThread();
        if (clientLazy.get().isNotRunning()) {
            return;
        }

        // Flush any pending pings first
        flushPending();

        // Change configuration
        if (isPublicFacing && target.toLowerCase(Constants.posixLocale).startsWith("evg")) {
            // Public callers cannot set a handler for a target whose lowercased form starts with
            // evg, for example "EVG_banner". Lowercasing uses the POSIX locale, so the result does
            // not depend on the device locale.
            Logger.log(1000, "Context", null, "[", contextName, "] Ignoring setCampaignHandler for target [", target, "], prefix '", "evg", "' is reserved");
        }
        else {
            sender.setHandler(handler, contextName, target);
        }
    }

    protected void setActive(boolean active) {
        // Check for quick return
        if (active == this.active) {
            return;
        }

        if (active) {
            this.active = true;
            Logger.log(3000, "Context", null, "[", contextName, "] ACTIVE");
            // Activation registers the context before allowing dispatch.
            flushPending();
            sender.setDispatchAllowed(true, contextName);
        } else {
            this.active = false;
            Logger.log(3000, "Context", null, "[", contextName, "] Not active");
            sender.setDispatchAllowed(false, contextName);
            // Deactivation disallows dispatch first, then closes the ping window, sending a ping
            // if an item is pending.
            recordTimeOnPage();
        }
    }
}
