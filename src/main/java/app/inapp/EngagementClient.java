package app.inapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.handlers.ActivityHandle;
import app.handlers.InAppMessageManager;
import app.handlers.Message;

import app.util.AppInfo;
import app.util.DateUtil;
import app.util.DeviceInfo;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.PersistentStore;
import app.util.StringUtil2;
import app.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK client. Ties together the application lifecycle, network
 * connectivity, configuration updates, event sending and test campaigns.
 */
public final class EngagementClient extends InAppMessageManager {

    //
    // Tracking State
    //

    // Enabled state of the SDK client, managed on the main thread
    public volatile boolean disabled;

    // Activation state of the SDK client, managed on the main thread
    public volatile boolean started;

    /**
     * Set once by a successful initialize() and never cleared.
     */
    public static volatile boolean initialized;

    /**
     * Set by the first initialize() call even if that call then fails. The constructor uses it to
     * tell "never called" apart from "called but failed".
     */
    public static AtomicBoolean initRequested = new AtomicBoolean(false);

    // Whether the launch handling has already run
    public boolean launched = false;

    //
    // Background Services
    //

    public AppLifecycleManager appState;

    public NetworkMonitor sessionTracker;

    public CampaignDispatcher campaignStore;

    public Sender configFetcher;

    public EventSender eventSender;

    public ProfileStore profileStore;

    public InAppUiManager logger;

    public TrackingContext actionTracker;

    public ClientConfig clientConfig;

    //
    // Client-side User Tracking State
    //

    // User's identity
    public String userId;

    public String accountId;

    // Custom attributes that will be merged into the next action
    public JSONObject customAttributes = new JSONObject();

    public String testExperienceId;

    //
    // Request UUID Tracking
    //

    public UUID configRequestId;

    //
    // MainThread Timers
    //

    public ThreadUtil.DelayedTask testTimeoutTimer;

    /**
     * The callback for application state changes.
     */
    public final AppLifecycleManager.AppStateListener appStateListener = new AppLifecycleManager.AppStateListener() {
        @Override
        @MainThread
        public void onStateChanged(@NonNull final String appState, @NonNull final String oldAppState) {
            onLifecycleStateChanged(appState, oldAppState);
        }
    };

    /**
     * Response handler for configuration requests.
     */
    public final Sender.ObjectResponseListener configListener = new Sender.ObjectResponseListener() {
        @Override
        @MainThread
        public void onObjectSuccess(@NonNull final Object sender,
            @NonNull final UUID requestId, @NonNull final Sender.Response2 response,
            @NonNull final JSONObject result) {
            ThreadUtil.assertMainThread();
            // Only the response to the currently pending request from configFetcher is handled;
            // late or foreign responses are dropped. The id is cleared before handling so that
            // fetchConfig() can issue a new request from inside onConfigResponse().
            if (sender == configFetcher && requestId.equals(configRequestId)) {
                configRequestId = null;
                onConfigResponse(response, result, null);
            }
        }
    };

    /**
     * Error handler for configuration requests.
     * Results and errors normalize to the onConfigResponse() method.
     */
    public final Sender.ErrorListener configErrorListener = new Sender.ErrorListener() {
        @Override
        @MainThread
        public void onFailure(@NonNull final Object sender, @NonNull final UUID requestId,
            @Nullable final Sender.Response2 response, @NonNull final Exception exception) {
            ThreadUtil.assertMainThread();
            // Same filter as the success path. A failure for an outdated request neither clears
            // the pending id nor touches the config.
            if (sender == configFetcher && requestId.equals(configRequestId)) {
                configRequestId = null;
                onConfigResponse(response, null, exception);
            }
        }
    };

    /**
     * Callback for events successfully sent.
     */
    public final Sender.ArrayResponseListener eventsListener = new Sender.ArrayResponseListener() {
        @Override
        @MainThread
        public void onArraySuccess(@NonNull final Object sender, @NonNull final UUID requestId,
            @NonNull final Sender.Response2 response, @NonNull final JSONArray result) {
            // The listener is shared through a weak reference, so responses from any other sender
            // are ignored.
            if (sender != eventSender) {
                return;
            }
            handleEventResponses(result);
        }
    };

    /**
     * Callback for failed event requests, does nothing.
     */
    public final Sender.ErrorListener noopErrorListener = new Sender.ErrorListener() {
        @Override
        @MainThread
        public void onFailure(@NonNull final Object sender, @NonNull final UUID requestId,
            @Nullable final Sender.Response2 response, @NonNull final Exception exception) {
        }
    };

    /**
     * Listener for connectivity changes. When connected, the active state is
     * applied again and a configuration update is attempted.
     */
    public final NetworkMonitor.ConnectivityListener foregroundListener = new NetworkMonitor.ConnectivityListener() {
        @Override
        @MainThread
        public void onConnectivityChanged(final boolean connected) {
            ThreadUtil.assertMainThread();
            if (connected) {
                handleActive();
                fetchConfig();
            }
        }
    };

    //
    // Constructor
    //

    /**
     * Creates the client instance, binding to singleton services and applying
     * the current configuration to the state of the instance.
     */
    public EngagementClient() {
        // The failure is reported only when initialize() was never called. Either way an
        // uninitialized client is bound as disabled.
        if (!initialized) {
            if (!initRequested.get()) {
                ThreadUtil.fail(Integer.MAX_VALUE,
                    "Nexora initialize() must called in Application onCreate() before getInstance()", null, false);
            }
        }

        bindServices();
    }

    public final void bindServices() {
        // The client config is bound even when uninitialized, but the other services stay null
        // until initialize() has succeeded. That is why resetAsync() and applyConfig() null-check
        // them.
        clientConfig = Singletons.getClientConfig();

        // If we're not initialized, track as disabled
        if (!initialized) {
            disabled = true;
            return;
        }

        // Apply client runtime configuration that is required before runtime
        // initialization, does not check the configuration for validity.
        final Object configValue = clientConfig.getValue(Boolean.class, "disable", false);
        // These two values are read before the services are bound, so the disabled flag and log
        // level already hold when applyConfig() runs.
        if (configValue != null) {
            disabled = (Boolean)configValue;
        }
        final Object configValueLog = clientConfig.getValue(Number.class, "logLevel", false);
        if (configValueLog != null) {
            Logger.setLevel(((Number)configValueLog).intValue());
        }

        // Bind synchronously...
        appState = Singletons.getAppLifecycleManager();
        actionTracker = Singletons.getTrackingContext();
        configFetcher = Singletons.getSender();
        sessionTracker = Singletons.getNetworkMonitor();
        campaignStore = Singletons.getCampaignDispatcher();
        eventSender = Singletons.getEventSender();
        profileStore = Singletons.getProfileStore();
        logger = Singletons.getInAppUiManager();

        // Register callbacks with the services
        appState.stateListener = new WeakReference<>(appStateListener);
        sessionTracker.listenerRef = new WeakReference<>(foregroundListener);
        eventSender.eventsListenerRef = new WeakReference<>(eventsListener);
        eventSender.errorListenerRef = new WeakReference<>(noopErrorListener);

        // Apply configuration and launch on the main thread
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                applyConfig();
                tryLaunch();
            }
        });
    }

    //
    // Public API
    //

    /**
     * Initializes the SDK on the client device. This should be called in the
     * Android Application's onCreate() method on the main thread.
     *
     * @see android.app.Application#onCreate()
     */
    @MainThread
    public static void initialize() {
        // The flag is claimed before the thread and Application checks, so a call that fails those
        // checks still uses up the single allowed call, and initialized stays false for the life
        // of the process.
        if (!initRequested.compareAndSet(false, true)) {
            ThreadUtil.fail(Integer.MAX_VALUE, "Nexora.initialize() can only be called once, and should be called in Application onCreate()", null, false);
            return;
        }
        if (Looper.myLooper() != ThreadUtil.mainLooper) {
            ThreadUtil.fail(Integer.MAX_VALUE, "Nexora.initialize() called from non-main thread.  Should be called in Application onCreate()", null, false);
            return;
        }
        if (Singletons.getApplication() == null) {
            ThreadUtil.fail(Integer.MAX_VALUE, "Nexora cannot initialize, no Application provided", null, false);
            return;
        }

        Logger.log(3000, TAG, null, "Initializing, v", "1.4.0");
        // Set only after every check passes. Every main-thread entry point returns early while
        // this is false.
        initialized = true;

        // Create the app state manager
        Singletons.getAppLifecycleManager();
    }

    /**
     * Same as isActive(): true only while started and not disabled.
     */
    public boolean canTrack() {
        return isActive();
    }


    //
    // App State Callback Operations
    //

    /**
     * Executes changes to the tracking state when the application state changes.
     *
     * @param state the current application state
     * @param oldState the previous application state
     */
    @MainThread
    public final void onLifecycleStateChanged(@NonNull final String state, @NonNull final String oldState) {
        ThreadUtil.assertMainThread();
        if (!initialized) {
            return;
        }

        // Perform notifications and behavior when leaving the background
        if ("background".equals(oldState)) {

            // If this is not the first launch, start a new session and update the config
            if (!tryLaunch()) {
                clientConfig.resetSession();
                fetchConfig();
            }

            // If we're not disabled, perform the foreground tracking event
            if (!disabled) {
                Logger.log(4000, TAG, null, "Application entered foreground");
                final Boolean trackForeground = clientConfig.getBoolean("trackForeground");
                if (trackForeground != null && trackForeground) {
                    actionTracker.trackEvent("App Foreground");
                }
            }
        }


        // Perform actions based on the current application state
        switch (state) {

            case "active":
                handleActive();
                break;

            case "background":
                if (!disabled) {
                    final Boolean trackBackground = clientConfig.getBoolean("trackBackground");
                    if (trackBackground != null && trackBackground) {
                        actionTracker.trackEvent("App Background");
                    }
                }
                applyBackgroundState();
                break;

            case "inactive":
                // An "inactive" state only tears down tracking if it was running. A stopped or
                // disabled client already went through applyBackgroundState().
                if (isActive()) {
                    applyBackgroundState();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requests an updated configuration if none is pending.
     */
    @MainThread
    public final void fetchConfig() {
        ThreadUtil.assertMainThread();

        // Ensure that the client has at least started
        if (!initialized) {
            return;
        }

        // Together with the checks below, this means fetchConfig() requests at most one config at
        // a time.
        if (clientConfig.needsUpdate(1)) {
            return;
        }

        // Require a cached config and no pending request
        if (!clientConfig.hasCachedConfig() || configRequestId != null) {
            return;
        }

        Logger.log(3000, TAG, null, "Config: update attempt");
        final Long lastModified = clientConfig.getLastModified();
        ArrayList<String> configurationParameters = buildConfigParams();
        if (configurationParameters == null) {
            ThreadUtil.fail(1000, "Config: Need params for request", null, false);
            return;
        }
        // Listeners are passed weakly; the final fields keep them reachable until the response
        // arrives.
        configRequestId = configFetcher.fetchConfig(configurationParameters, lastModified, new WeakReference<>(configListener), new WeakReference<>(configErrorListener));
    }

    @MainThread
    public final void handleActive() {
        ThreadUtil.assertMainThread();

        // Ensure that the client has at least started
        if (!initialized) {
            return;
        }

        // Start connectivity tracking while active
        if ("active".equals(appState.getState())) {
            sessionTracker.start();
        }

        // If we are disabled or have not started, nothing more to do
        if (disabled || !started) {
            return;
        }

        // Track the application lifecycle events if they change versions
        trackAppUpgrade();

        // Resume tracking activity
        actionTracker.onForeground();
        Screen.pauseAll();
        eventSender.resume();
        profileStore.onActive();
        logger.start();

        // If the application is in the foreground, perform normal logic
        if ("active".equals(appState.getState())) {

            // Either fetch the config or send off queued events
            if (clientConfig.needsUpdate(3)) {
                fetchConfig();
            } else {
                eventSender.flush();
            }
        }
    }

    /**
     * Executes operations necessary to shut down data collection when the
     * application is no longer active.
     */
    @MainThread
    public final void applyBackgroundState() {
        ThreadUtil.assertMainThread();

        // Ensure that the client has at least started
        if (!initialized) {
            return;
        }

        // Stop connectivity tracking if in the background state
        if ("background".equals(appState.getState())) {
            sessionTracker.stop();
        }

        // If we are disabled, have not started or are in the background, pause sending
        if (!started || disabled || "background".equals(appState.getState())) {
            eventSender.pause();
        }

        // If we are disabled or not started, dismiss everything shown
        if (!started || disabled) {
            logger.dismissAll();
        }

        // If we are explicitly disabled, stop services with significant cleanup
        if (disabled) {
            eventSender.stop();
            campaignStore.unregisterAll();
        }

        // Always cleanup transitional tracking state
        logger.stop();
        profileStore.onInactive();
        Screen.stopAll();
        actionTracker.onBackground();
    }

    /**
     * Enables the SDK if it was previously disabled.
     */
    @MainThread
    public final void enableSdk() {
        ThreadUtil.assertMainThread();

        // If we're already enabled, return
        if (!disabled) {
            return;
        }

        // Apply enabled state and restore tracking state
        disabled = false;

        Logger.log(2000, TAG, null, "Nexora has been re-enabled. May need to re-navigate", " to screens or relaunch app for full Nexora functionality after being disabled.");
        handleActive();
    }

    //
    // General Tracking Operations.
    //

    /**
     * Runs the launch handling the first time the SDK is launched while the
     * application is not in the background. Returns true if this is the
     * initial launch, false otherwise.
     */
    @MainThread
    public final boolean tryLaunch() {
        ThreadUtil.assertMainThread();

        // Return early if SDK hasn't initialized or launch has already run
        if (!initialized || launched) {
            return false;
        }

        // If the app is in the background now, we ignore
        if ("background".equals(appState.getState())) {
            return false;
        }

        launched = true;

        // Start a new session and update the configuration
        clientConfig.resetSession();
        fetchConfig();

        // Track the application launch event if configured to do so
        final Boolean trackLaunch = clientConfig.getBoolean("trackLaunch");
        if (trackLaunch != null && trackLaunch) {
            actionTracker.trackEvent("App Launch");
        }

        return true;
    }

    /**
     * Checks if the app version has changed since the last run, if so then
     * tracks either an "App Install" or "App Upgrade" event.
     */
    @MainThread
    public final void trackAppUpgrade() {
        ThreadUtil.assertMainThread();

        // If disabled or not started, short circuit
        if (!canTrack()) {
            return;
        }

        // Get the current version code
        final Integer currentVersion = AppInfo.getVersionCode();
        if (currentVersion == null) {
            Logger.log(2000, TAG, null, "Could not determine app version");
            return;
        }

        // Short-circuit if we've already been tracked
        Integer lastVersion = clientConfig.getInteger("__lastAppVersionCode");
        // On the first run no version is stored, so the null never equals the current version and
        // tracking proceeds.
        if (currentVersion.equals(lastVersion)) {
            return;
        }

        // Get the update and install timestamps, short circuit if not set
        final Long updateTime = AppInfo.getUpdateTime();
        // Returning before the version is saved means the check repeats on the next activation
        // once the timestamps are available.
        if (updateTime == null) {
            return;
        }
        final Long installTime = AppInfo.getInstallTime();
        if (installTime == null) {
            return;
        }

        // Save the new tracked version
        final JSONObject trackedConfig = new JSONObject();
        JsonUtil.put(trackedConfig, "__lastAppVersionCode", currentVersion);
        clientConfig.saveConfig(trackedConfig, 2);

        // Short circuit if tracking is not enabled
        final Boolean trackInstallUpgrade = clientConfig.getBoolean("trackInstallUpgrade");
        if (trackInstallUpgrade == null || !trackInstallUpgrade) {
            return;
        }

        // An update time later than the install time means an upgrade
        if (updateTime > installTime + 1000L) {
            actionTracker.trackEvent("App Upgrade");
        } else {
            actionTracker.trackEvent("App Install");
        }
    }

    //
    // Support Methods
    //

    @Nullable
    @Override
    public synchronized String getUserId() {
        return userId;
    }

    @MainThread
    public final void setTestCampaign(@Nullable String param, boolean autoFailure) {
        ThreadUtil.assertMainThread();
        // Ignore if not initialized
        if (!initialized) {
            return;
        }

        // Get the test campaign experience id parameter if we find one, otherwise mark that we shouldn't use test campaigns
        String newTestExperienceId = StringUtil2.getParam("testId", param);
        boolean shouldAlert = true;
        String testParamAlert = null;
        if (newTestExperienceId != null && "none".equals(newTestExperienceId.toLowerCase(Constants.posixLocale))) {
            newTestExperienceId = null;
            testParamAlert = "Not including any test campaigns";
        } else if (newTestExperienceId != null && "all".equals(newTestExperienceId.toLowerCase(Constants.posixLocale))) {
            newTestExperienceId = "true";
            testParamAlert = "Including all test campaigns";
        } else if (newTestExperienceId != null) {
            final String parsedExperienceId = parseExperienceId(newTestExperienceId);
            if (parsedExperienceId == null) {
                testParamAlert = "Ignoring invalid campaign experience: " + newTestExperienceId;
                // An invalid id still produces an alert, but the method returns before the
                // assignment below, so the previous test id is kept.
                shouldAlert = false;
            } else {
                newTestExperienceId = parsedExperienceId;
                testParamAlert = "Including specific campaign experience: " + newTestExperienceId;
            }
        } else {
            newTestExperienceId = null;
            testParamAlert = "Not including any test campaigns";
        }

        // If we are disabled, report that instead of handling.
        if (disabled) {
            // While disabled, an alert is still shown, but the test id and its timer are left
            // unchanged.
            testParamAlert = "Ignoring test campaigns, Nexora is currently disabled.";
            shouldAlert = false;
        }

        // For automatic updates that keep or clear the experience id, only alert
        // when a different previous experience id is replaced.
        if (autoFailure && (newTestExperienceId == null || newTestExperienceId.equals(testExperienceId))) {
            final String previousTestExperienceId = testExperienceId;
            if (previousTestExperienceId != null && !previousTestExperienceId.equals(newTestExperienceId)) {
                logger.showDesignerAlert("Nexora Testing", testParamAlert);
            }
        } else {
            logger.showDesignerAlert("Nexora Testing", testParamAlert);
        }

        // If we don't need to overwrite the current experience id, then return.
        if (!shouldAlert) {
            return;
        }

        testExperienceId = newTestExperienceId;
        // Any earlier timeout is cancelled, so at most one timer is ever pending for the current
        // id.
        if (testTimeoutTimer != null) {
            testTimeoutTimer.cancel();
        }
        testTimeoutTimer = null;

        // If we don't have a test experience id to use, return.
        if (testExperienceId == null) {
            return;
        }

        // If we have it, set a timer to reset the testExperienceId after a timeout window
        Long timeout = clientConfig.getLong("testExperienceTimeout");
        // The configured timeout is in seconds, for example 300 becomes 300000 ms. A missing, zero
        // or negative value sets no timer, and the id stays until it is replaced.
        if (timeout != null && (timeout = timeout * 1000L) > 0L) {
            testTimeoutTimer = new ThreadUtil.DelayedTask(ThreadUtil.mainHandler, new ThreadUtil.MainRunnable() {
                @Override
                @MainThread
                public void run() {
                    ThreadUtil.assertMainThread();
                    // The field is null if setTestCampaign() replaced or cleared the timer after
                    // this task was queued. In that case the test id is left alone.
                    if (testTimeoutTimer == null) {
                        return;
                    }
                    testTimeoutTimer.cancel();
                    testTimeoutTimer = null;
                    testExperienceId = null;
                    logger.showDesignerAlert("Nexora Testing", "No longer including any test campaigns.  Reopen URL to start again.");
                }
            });
            testTimeoutTimer.schedule(timeout);
        }
    }

    //
    // Api Setter Operations
    //

    @Override
    public void setContext(String context) {
        profileStore.setContext(context);
    }

    @Override
    public void start(@NonNull Message message) {
        startAsync(ClientConfig.fromMessage(message));
    }

    @Override
    public void setAttribute(@NonNull final String name, @Nullable final String value) {
        setAttributeAsync(name, value);
    }

    @Override
    public boolean handleIntent(@NonNull final Intent intent) {
        if (intent == null) {
            return false;
        }

        final Uri uri = intent.getData();
        // Any URI whose scheme starts with "evg" (case-insensitive) is claimed and true is
        // returned, even if the client turns out to be uninitialized or the URI is not recognized.
        if (uri == null || uri.getScheme() == null || !uri.getScheme().toLowerCase(Constants.posixLocale).startsWith("evg")) {
            return false;
        }

        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                // Ignore messages if we have not initialized
                if (!initialized) {
                    return;
                }

                // Only a "test" host with exactly one path segment is handled. That segment
                // becomes the test campaign parameter.
                if ("test".equalsIgnoreCase(uri.getHost()) && uri.getPathSegments().size() == 1) {
                    setTestCampaign(uri.getLastPathSegment(), false);
                } else {
                    final String message = "Unrecognized Uri: " + uri;
                    logger.showDesignerAlert("Nexora Testing", message);
                }
            }
        });

        return true;
    }

    @Nullable
    @Override
    public ActivityHandle getMessageForActivity(@NonNull Activity activity) {
        return Screen.getScreen(activity);
    }

    /**
     * Stops the client, resets internal state and all services, and binds the
     * services again.
     *
     * @param full controls if the reset should be a "full" reset, also clearing user values
     */
    public final void resetAsync(final boolean full) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.assertMainThread();

                stopSdkAsync(full);
                Logger.log(2000, TAG, null, "Resetting");

                // Clearing launched lets bindServices() below run the launch handling again.
                launched = false;

                // Clear the pending config request
                configRequestId = null;
                PersistentStore.reset();

                // Clear user values
                if (full) {
                    userId = null;
                    accountId = null;
                    customAttributes = new JSONObject();
                    Logger.setEnabled(false);
                }

                // Perform resets and reloads
                clientConfig.reset();
                // Services are null when the client was bound before initialize() succeeded.
                if (appState != null) {
                    appState.attachApplication();
                }
                if (sessionTracker != null) {
                    sessionTracker.reset();
                }
                if (configFetcher != null) {
                    configFetcher.initialize();
                }
                if (eventSender != null) {
                    eventSender.reset();
                }
                if (logger != null) {
                    logger.resetState();
                }
                if (actionTracker != null) {
                    actionTracker.reset();
                }
                if (profileStore != null) {
                    profileStore.reset();
                }
                if (campaignStore != null) {
                    campaignStore.refreshConfig();
                }

                Screen.resumeAll();

                // Rebind any components that might be used in the runtime
                bindServices();
            }
        });
    }

    @Nullable
    public static String parseExperienceId(@NonNull final String p) {
        String s = StringUtil2.getParam("textExperienceId", p);
        // An id must be exactly 5 alphanumeric characters, for example "AB12C". "AB12" or "AB-2C"
        // yields null.
        if (s == null || s.length() != 5 || !StringUtil2.isAlphanumeric(s)) {
            Logger.log(2000, "Testing", null, "Invalid experience id: ", s);
            s = null;
        }
        return s;
    }


    //
    // API Stat operations
    //

    @MainThread
    public final void onConfigResponse(@Nullable Sender.Response2 response, @Nullable final JSONObject config,
        @Nullable final Exception exception) {

        // Perform switch processing
        final int status = response == null ? 0 : response.statusCode;
        switch (status) {

            case 304:
                Logger.log(4000, TAG, null, "Config: not modified, setting updated timestamp only");
                clientConfig.saveConfig(new JSONObject(), 3);
                break;

            // A 400 or 404 stores a config that disables the client. It stays disabled until a
            // later config clears the flag.
            case 404:
            case 400:
                Logger.log(1000, TAG, exception, "Config: not found, disabling");

                // Create a configuration that disables the SDK
                JSONObject result = new JSONObject();
                JsonUtil.put(result, "disable", Boolean.TRUE);
                clientConfig.applyConfig(result, 3);
                applyConfig();
                break;

            default:
                // Transport failures keep the current config unchanged.
                if (exception != null || response == null) {
                    Logger.log(1000, TAG, exception, "Config: update error, keeping existing config");
                    break;
                }

                Logger.log(3000, TAG, null, "Config: update success");

                // Save the new configuration
                final JSONObject newConfig = config == null ? new JSONObject() : config;
                // Only the first Last-Modified value is used. If it cannot be parsed, the config
                // is saved without a "__lastModified" entry.
                final List<String> lastModifiedValues = response.headers == null ? null : response.headers.get("Last-Modified");
                if (lastModifiedValues != null && !lastModifiedValues.isEmpty()) {
                    final Long lastModifiedTime = DateUtil.parse(lastModifiedValues.get(0));
                    if (lastModifiedTime != null) {
                        JsonUtil.put(newConfig, "__lastModified", lastModifiedTime);
                    }
                }

                clientConfig.applyConfig(newConfig, 3);
                applyConfig();
                break;
        }
    }

    /**
     * Applies the client configuration to the services.
     */
    @MainThread
    public final void applyConfig() {
        ThreadUtil.assertMainThread();

        // Apply configuration to components
        final Integer logLevelValue = clientConfig.getInteger("logLevel");
        if (logLevelValue != null) {
            Logger.setLevel(logLevelValue);
        }
        // The disabled state is applied before the services are reconfigured. Both branches are
        // no-ops when the state is unchanged.
        final Boolean disabledValue = clientConfig.getBoolean("disable");
        if (disabledValue != null) {
            if (disabledValue) {
                disableSdk();
            } else {
                enableSdk();
            }
        }
        if (appState != null) {
            appState.loadConfig();
        }
        if (configFetcher != null) {
            configFetcher.resolveUrls();
        }
        if (eventSender != null) {
            eventSender.start();
        }
        Screen.setIgnorableClasses(clientConfig.getArray("ignorableClasses"));

        if (profileStore != null) {
            profileStore.refresh();
        }

        final Boolean enableManifestVal = clientConfig.getBoolean("enableManifestComponents");
        // Manifest components are turned on when the config enables them or the app is debuggable;
        // otherwise they are off.
        AppInfo.setManifestComponents(Boolean.TRUE.equals(enableManifestVal) || AppInfo.isDebuggable() ? 1 : 0);

        // Perform active logic
        handleActive();
    }

    /**
     * Helper method for deciding if the rest of the library should process or
     * not.
     *
     * @return true if either disabled is true or initialized is false
     */
    public boolean isNotRunning() {
        // This differs from isActive(): an initialized, enabled client that has not been started
        // still counts as running here.
        return !initialized || disabled;
    }

    /**
     * Returns true if the SDK has been started and is not disabled.
     *
     * @return true if started and not disabled, false otherwise.
     */
    public boolean isActive() {
        return started && !disabled;
    }

    /**
     * Returns true if start has been called.
     *
     * @return true if started, false otherwise.
     */
    public boolean hasStarted() {
        return started;
    }

    /**
     * Returns true if the sdk currently disabled, false otherwise.
     *
     * @return true if the sdk current disabled, false otherwise
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Disables the SDK and applies the background state.
     */
    @MainThread
    public final void disableSdk() {
        ThreadUtil.assertMainThread();

        // If we're already disabled, return
        if (disabled) {
            return;
        }

        // Apply disabled state
        disabled = true;

        Logger.log(2000, TAG, null, "Nexora is disabled.");
        applyBackgroundState();
    }

    /**
     * Handles the responses to sent events: stores the affinity id, logs
     * error codes and hands campaign responses to the campaign dispatcher.
     */
    @MainThread
    public final void handleEventResponses(@NonNull final JSONArray responses) {
        ThreadUtil.assertMainThread();
        if (isNotRunning()) {
            return;
        }
        if (!started) {
            Logger.log(4000, "Events", null, "Ignoring response, Nexora not started or in design mode");
            return;
        }
        for (int i = 0; i < responses.length(); i++) {
            final JSONObject response = JsonUtil.getObject(responses, i);
            // Entries that are not objects are logged and skipped; the rest of the array is still
            // handled.
            if (response == null) {
                final Object value = JsonUtil.get(responses, i);
                Logger.log(1000, "Events", null, "Unexpected event class: ",
                    value == null ? null : value.getClass().getCanonicalName(), " in events: ", responses.toString());
                continue;
            }

            // Store the visitor affinity id if one was returned
            final String anonAffinityId = JsonUtil.getString(response, "anonAffinityId");
            // The affinity id is persisted as soon as it is seen. Later entries in the same array
            // overwrite earlier ones.
            if (StringUtil2.isNotEmpty(anonAffinityId)) {
                final JSONObject affinityConfig = new JSONObject();
                JsonUtil.put(affinityConfig, "__visitorAffinityId", anonAffinityId);
                clientConfig.saveConfig(affinityConfig, 2);
            }

            final Integer errorCode = JsonUtil.getInteger(response, "errorCode");
            final JSONArray validationErrors = JsonUtil.getArray(response, "validationErrors");
            // A missing error code or a code of 0 counts as no error.
            if (errorCode != null && errorCode.intValue() != 0) {
                final int errorValue = errorCode;
                final String errorName;
                switch (errorValue) {
                    case 1:
                        errorName = "missing encrypted user id parameter";
                        break;
                    case 2:
                        errorName = "invalid encrypted user id parameter";
                        break;
                    case 3:
                        errorName = "busy";
                        break;
                    case 4:
                        Logger.log(3000, "Events", null, "Response contained an anonymous id correction");
                        // This continue applies to the outer loop, so a response with error code 4
                        // skips its campaign responses entirely. Other error codes are logged and
                        // their campaigns are still dispatched.
                        continue;
                    case 5:
                        errorName = "invalid event";
                        break;
                    default:
                        errorName = errorCode.toString();
                        break;
                }
                if (validationErrors != null) {
                    Logger.log(1000, "Events", null, "Response contained the error code [", errorName,
                        "] with the validation errors: ", validationErrors.toString());
                } else {
                    Logger.log(1000, "Events", null, "Response contained the error code [", errorName, "]");
                }
            }

            // Hand the campaign responses to the campaign dispatcher
            final JSONArray campaignResponses = JsonUtil.getArray(response, "campaignResponses");
            if (campaignResponses != null) {
                for (int j = 0; j < campaignResponses.length(); j++) {
                    final JSONObject campaignResponse = JsonUtil.getObject(campaignResponses, j);
                    if (campaignResponse == null) {
                        final Object value = JsonUtil.get(campaignResponses, j);
                        Logger.log(2000, "Campaign", null, "Ignoring, found unexpected class: ",
                            value != null ? value.getClass().getCanonicalName() : null);
                    } else {
                        final Campaign campaign = Campaign.fromJson(campaignResponse);
                        if (campaign != null) {
                            campaignStore.handleCampaign(campaign);
                        }
                    }
                }
            }
        }
    }

    //
    // Action Tracking Operations
    //

    @Override
    public synchronized void setUserId(@Nullable final String rawUserId) {
        String newUserId = StringUtil2.getParam("userId", rawUserId);
        // "0" is rejected and leaves the current userId and accountId unchanged.
        if ("0".equals(newUserId)) {
            Logger.log(1000, TAG, null, "Ignoring attempt to set userId to \"0\".");
            return;
        } else if (!StringUtil2.isNotEmpty(newUserId)) {
            accountId = null;
            Logger.log(3000, TAG, null, "Cleared userId and accountId");
            newUserId = null;
        }
        userId = newUserId;

        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                profileStore.onUserIdChanged();
            }
        });
    }

    @MainThread
    public void trackAction(@NonNull final String actionName, @NonNull final String contextId, @Nullable JSONObject details) {
        ThreadUtil.assertMainThread();

        if (isNotRunning()) {
            return;
        }

        // Both the action name and the context id must be non-empty. Incomplete actions are logged
        // and dropped.
        if (!StringUtil2.isNotEmpty(actionName) || !StringUtil2.isNotEmpty(contextId)) {
            Logger.log(1000, TAG, null, "Action: Ignoring since incomplete: action ", actionName, " contextId ", contextId);
            return;
        }

        Logger.log(3000, "Action", null, "[", actionName, "] contextId [", contextId, "]");

        // Unlike stats and pings, actions carry the current test experience id.
        JSONObject eventData = buildEventWithTests();
        if (eventData == null) {
            return;
        }

        JsonUtil.put(eventData, "action", actionName);
        JsonUtil.put(eventData, ".ri", contextId);

        // Pending attributes are consumed by exactly one action and only after the event has been
        // built. If there is no anonId, they wait for the next action.
        if (customAttributes.length() > 0) {
            JsonUtil.merge(eventData, customAttributes);
            customAttributes = new JSONObject();
        }
        if (details != null) {
            JsonUtil.merge(eventData, details);
        }

        // Enqueue the event
        eventSender.enqueue(eventData);
    }

    @MainThread
    public void trackStat(@NonNull final String statName, boolean isTest) {
        ThreadUtil.assertMainThread();

        // Short circuit if we're disabled
        if (isNotRunning()) {
            return;
        }

        if (!StringUtil2.isNotEmpty(statName)) {
            return;
        }

        // Unlike trackPing(), stats are sent even when the client has not been started.
        JSONObject eventData = buildEventBase();
        if (eventData == null) {
            return;
        }

        JsonUtil.put(eventData, ".cStat", statName);
        JsonUtil.put(eventData, ".se", "m");
        if (isTest) {
            JsonUtil.put(eventData, ".test", "true");
        }

        // Enqueue the event
        eventSender.enqueue(eventData);
    }

    //
    // Attribute Support Methods
    //

    /**
     * Sends a ping event with a duration.
     *
     * @param item  descriptive item pinged
     * @param delay duration in milliseconds
     */
    @MainThread
    public void trackPing(@NonNull final String item, final long delay) {
        ThreadUtil.assertMainThread();

        // Short circuit if we're disabled
        if (isNotRunning()) {
            return;
        }

        // Ignore invalid pings
        if (!StringUtil2.isNotEmpty(item) || (delay <= 0L)) {
            Logger.log(2000, TAG, null, "Ping: Ignoring, invalid", Long.toString(delay), "ms ", item);
            return;
        }

        // Cancel if we haven't started
        if (!started) {
            Logger.log(2000, TAG, null, "Ping: Ignoring, Nexora not started or in design mode", Long.toString(delay), "ms ", item);
            return;
        }

        // Build the basic data
        final JSONObject eventData = buildEventBase();
        if (eventData == null) {
            return;
        }

        // Construct the event data
        JsonUtil.put(eventData, ".item", item);
        JsonUtil.put(eventData, ".top", delay);
        JsonUtil.put(eventData, ".se", "p");

        Logger.log(3000, TAG, null, "Ping: sending ", Long.toString(delay), "ms ", item);

        // Enqueue the event
        eventSender.enqueue(eventData);
    }

    /**
     * Assigns a custom attribute that is merged into the next tracked action.
     *
     * @param name  the name of the attribute
     * @param value the value of the attribute, null clears it.
     */
    public final void setAttributeAsync(@NonNull final String name, @Nullable final String value) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.assertMainThread();

                // Short circuit if we're disabled
                if (isNotRunning()) {
                    return;
                }

                String attributeName = StringUtil2.getParam("name", name);
                String attributeValue = StringUtil2.getParam("value", value);

                // Validate the attribute name
                if (!isValidAttribute(attributeName)) {
                    Logger.log(1000, TAG, null, "Ignoring invalid attribute: ", attributeName, " ", attributeValue);
                    return;
                }

                // If the value is null, clear the value, otherwise set the normalized value
                if (attributeValue == null) {
                    JsonUtil.put(customAttributes, attributeName, JSONObject.NULL);
                    Logger.log(3000, TAG, null, "Clearing attribute ", attributeName);
                } else {
                    final String updatedAttributeValue = StringUtil2.normalizeValue(attributeName, attributeValue);
                    JsonUtil.put(customAttributes, attributeName, updatedAttributeValue);
                    Logger.log(3000, TAG, null, "Setting attribute ", attributeName, " to the value ", updatedAttributeValue);
                }
            }
        });
    }

    /**
     * Determines if the attribute is valid. Ensures that it:
     * <ul>
     * <li>Not null or empty</li>
     * <li>Not the name of a reserved attribute</li>
     * </ul>
     *
     * @param attribute the name of the attribute
     * @return true if valid
     */
    public final boolean isValidAttribute(@Nullable final String attribute) {
        if (!StringUtil2.isNotEmpty(attribute)) {
            Logger.log(1000, TAG, null, "Attribute name must be a non-empty value");
            return false;
        }
        // Names in JsonKeys.reservedKeys are rejected, so attributes cannot collide with reserved
        // keys when merged into the event.
        if (JsonKeys.reservedKeys.contains(attribute)) {
            Logger.log(1000, TAG, null, "Attribute is invalid because it uses a reserved name: ", attribute);
            return false;
        }
        return true;
    }

    //
    // General Tracking Operations.
    //

    @MainThread
    @Nullable
    public JSONObject buildEventBase() {
        ThreadUtil.assertMainThread();

        // Populate the base data object
        final JSONObject eventData = new JSONObject();
        JsonUtil.put(eventData, ".mbv", "1.4.0");
        JsonUtil.put(eventData, ".on", "Android");

        // Add anonymous ids, abort if there is none on the client
        final String anonId = clientConfig.getAnonId();
        // Without an anonId no event can be built. Every tracking method then drops the event.
        if (!StringUtil2.isNotEmpty(anonId)) {
            Logger.log(1000, TAG, null, "Cannot build event, no anonId");
            return null;
        }
        JsonUtil.put(eventData, ".anonId", anonId);
        final String visitorAffinityId = clientConfig.getString("__visitorAffinityId");
        if (StringUtil2.isNotEmpty(visitorAffinityId)) {
            JsonUtil.put(eventData, ".aaId", visitorAffinityId);
        }

        // Add local tracking data
        final String currentUserId = userId;
        if (StringUtil2.isNotEmpty(currentUserId)) {
            JsonUtil.put(eventData, "userId", currentUserId);
        } else {
            JsonUtil.put(eventData, "_anon", "true");
        }

        final String currentAccountId = accountId;
        if (StringUtil2.isNotEmpty(currentAccountId)) {
            JsonUtil.put(eventData, "company", currentAccountId);
        }


        // Set the current time if possible
        final long now = System.currentTimeMillis();
        // The timestamp is omitted instead of being sent when the clock reads zero or less.
        if (now > 0L) {
            JsonUtil.put(eventData, "timestamp", now);
        }

        // Insert the device and environment ids
        final String deviceId = DeviceInfo.getDeviceId();
        if (StringUtil2.isNotEmpty(deviceId)) {
            JsonUtil.put(eventData, ".d", deviceId);
        }
        final String osVersion = DeviceInfo.getOsVersion();
        if (StringUtil2.isNotEmpty(osVersion)) {
            JsonUtil.put(eventData, ".ov", osVersion);
        }

        // Add the bundle id and, if present with it, the version name
        final String bundleId = AppInfo.getBundleId();
        final String versionName = AppInfo.getVersionName();
        // The version name is sent only together with a bundle id.
        if (StringUtil2.isNotEmpty(bundleId)) {
            JsonUtil.put(eventData, ".an", bundleId);

            if (StringUtil2.isNotEmpty(versionName)) {
                JsonUtil.put(eventData, ".av", versionName);
            }
        }

        return eventData;
    }

    @MainThread
    @Nullable
    public final JSONObject buildEventWithTests() {
        ThreadUtil.assertMainThread();

        final JSONObject eventData = buildEventBase();
        if (eventData == null) {
            return null;
        }

        // Add the test experience id if its part of our state
        final String currentTestId = testExperienceId;
        if (StringUtil2.isNotEmpty(currentTestId)) {
            JsonUtil.put(eventData, ".testMessages", currentTestId);
        }

        return eventData;
    }

    /**
     * This never returns null; missing values are left out and logged. Positions therefore shift,
     * for example a missing bundle id leaves the OS name, version name and SDK version as three
     * entries.
     */
    public final ArrayList<String> buildConfigParams() {
        ArrayList<String> result = new ArrayList<>();

        // Check and add operating system
        ArrayList<String> missing = new ArrayList<>();
        if (StringUtil2.isNotEmpty("Android")) {
            result.add("Android");
        } else {
            missing.add("os name");
        }

        // Check and add app bundle id
        String bundleId = AppInfo.getBundleId();
        if (StringUtil2.isNotEmpty(bundleId)) {
            result.add(bundleId);
        } else {
            missing.add("bundle id");
        }

        // Check and add version name
        String version = AppInfo.getVersionName();
        if (StringUtil2.isNotEmpty(version)) {
            result.add(version);
        } else {
            missing.add("bundle version");
        }

        // Note sdk version
        result.add("1.4.0");

        if (!missing.isEmpty()) {
            Logger.log(1000, TAG, null, "Missing params for config request: ", missing.toString());
        }

        return result;
    }

    //
    // Start and Stop
    //

    /**
     * Starts the client with the given client configuration, resetting first
     * if the configuration changed.
     */
    public final void startAsync(@NonNull final JSONObject config) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.assertMainThread();
                // If the instance has not been initialized, return.
                if (!initialized) {
                    return;
                }

                // Short circuit if we've already started
                if (started) {
                    Logger.log(2000, TAG, null, "Ignoring start request, already started");
                    return;
                }

                // Ensure that the configuration is locally valid before assigning it.
                if (!clientConfig.isValid(config)) {
                    Logger.log(1000, TAG, null, "Cannot start, invalid client configuration: ", config.toString());
                    return;
                }

                // started is set before the change check, so a restart with an unchanged config
                // skips the reset.
                started = true;

                // Reset to use the new client config.
                if (clientConfig.isChanged(config)) {
                    // The stop step of the reset clears started, so it is set again afterwards.
                    resetAsync(false);
                    started = true;
                }

                Logger.log(3000, TAG, null, "Starting with client configuration: ", config.toString());
                clientConfig.applyConfig(config, 1);

                applyConfig();
            }
        });
    }

    /**
     * Both the opt-out and the reset path go through here. Campaigns and test state are always
     * cleared.
     */
    public final void stopSdkAsync(boolean isOptOut) {
        ThreadUtil.runOnMainThread(new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.assertMainThread();
                Logger.log(2000, TAG, null, "Stopping");
                // applyBackgroundState() pauses the sender once started is false. Resuming
                // afterwards, only if the client had been started, leaves the sender running after
                // a stop.
                boolean wasStarted = started;
                started = false;
                applyBackgroundState();

                if (wasStarted && eventSender != null) {
                    eventSender.resume();
                }

                // Clear all campaigns
                if (campaignStore != null) {
                    campaignStore.clearCampaigns();
                }

                // Clears any test campaign. Because this is an automatic call, an alert is shown
                // only if a test id was active.
                setTestCampaign(null, true);
            }
        });
    }
}
