/*
 * Holds one lazily created, process-wide instance of each SDK component, plus the Application
 * stored by initialize or setApplication. Each getter is static synchronized on the class: it
 * creates its instance on the first call and returns that same object afterwards. Until an
 * application is set, getContext returns null, so a component that reads the context in its
 * constructor, such as NetworkMonitor, gets null if it is created earlier. Lazy and NullableLazy
 * defer one create call per holder, using the shared lock object as the marker for "not yet
 * created".
 */
package app.inapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.handlers.InAppMessageManager;
import app.util.Logger;

@SuppressLint("StaticFieldLeak")
public class Singletons {
    /**
     * Sentinel for the Lazy holders: their value starts as this object, so any created result,
     * even null, can be told apart from "not created".
     */
    private final static Object lock = new Object();

    @Nullable
    private static Application application;

    private static ClientConfig clientConfig;

    private static AppLifecycleManager appLifecycleManager;

    private static NetworkMonitor networkMonitor;

    @Nullable
    private static CampaignDispatcher campaignDispatcher;

    @Nullable
    private static InAppUiManager inAppUiManager;

    @Nullable
    private static ProfileStore profileStore;

    @Nullable
    private static EngagementClient engagementClient;

    @Nullable
    private static TrackingContext trackingContext;

    private static EventSender eventSender;
    private static Sender sender;

    public static Object getLock() {
        return lock;
    }

    /**
     * Get the global application context.
     *
     * @return the application context, or null if no application has been set
     */
    @Nullable
    public static Context getContext() {
        // Locks the class monitor, the same one the synchronized static methods use, so it sees an
        // application stored by setApplication.
        synchronized (Singletons.class) {
            return application != null ? application.getApplicationContext() : null;
        }
    }

    @NonNull
    public static Lazy<EngagementClient> createEngagementLazy() {
        // Each call returns a new holder. The engagement client is looked up only on that holder's
        // first get, and the holder keeps the same instance afterwards.
        return new Lazy<EngagementClient>() {
            @NonNull
            @Override
            public EngagementClient create() {
                // The cast holds because getInAppMessageManager returns the engagementClient
                // field, which is typed EngagementClient.
                return (EngagementClient) getInAppMessageManager();
            }
        };
    }

    @Nullable
    public synchronized static AppLifecycleManager getAppLifecycleManager() {
        if (appLifecycleManager == null) {
            appLifecycleManager = new AppLifecycleManager();
        }
        return appLifecycleManager;
    }

    @Nullable
    public synchronized static Application getApplication() {
        return application;
    }

    @NonNull
    public static synchronized CampaignDispatcher getCampaignDispatcher() {
        if (campaignDispatcher == null) {
            campaignDispatcher = new CampaignDispatcher();
        }

        return campaignDispatcher;
    }

    @NonNull
    public static synchronized ClientConfig getClientConfig() {
        if (clientConfig == null) {
            clientConfig = new ClientConfig();
        }

        return clientConfig;
    }

    @NonNull
    public static synchronized NetworkMonitor getNetworkMonitor() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor();
        }

        return networkMonitor;
    }

    @NonNull
    public static synchronized  InAppMessageManager getInAppMessageManager() {
        // Created on first request and returned through the InAppMessageManager type.
        if (engagementClient == null) {
            engagementClient = new EngagementClient();
        }
        return engagementClient;
    }

    @NonNull
    public static synchronized TrackingContext getTrackingContext() {
        if (trackingContext == null) {
            trackingContext = new TrackingContext("Global");
        }
        return trackingContext;
    }

    @NonNull
    public static synchronized  ProfileStore getProfileStore() {
        if (profileStore == null) {
            profileStore = new ProfileStore();
        }
        return profileStore;
    }

    @NonNull
    public static synchronized EventSender getEventSender() {
        if (eventSender == null) {
            eventSender = new EventSender();
        }
        return eventSender;
    }

    @NonNull
    public static synchronized Sender getSender() {
        if (sender == null) {
            sender = new Sender();
        }
        return sender;
    }

    @NonNull
    public static synchronized  InAppUiManager getInAppUiManager() {
        if (inAppUiManager == null) {
            inAppUiManager = new InAppUiManager();
        }
        return inAppUiManager;
    }

    /**
     * Sets the application and initializes logging and the engagement client.
     *
     * @param application the current Application instance. Must be an instance of {@link Application}.
     */
    public synchronized static void initialize(@NonNull Application application) {
        // The application is stored first, so getContext already returns it while
        // EngagementClient.initialize runs.
        Singletons.setApplication(application);
        Logger.setEnabled(true);
        EngagementClient.initialize();
    }

    public static synchronized void setApplication(@NonNull Application application) {
        // For a non-null argument this test passes. It fails only for null, which logs the problem
        // and clears the stored application.
        if (application instanceof Application) {
            Singletons.application = application;
        }
        else {
            Logger.log(Integer.MAX_VALUE, "Evergage", null, "Expected instance of Application but given: " + application);
            Singletons.application = null;
        }
    }

    /**
     * Lazy holder using double-checked locking. The first get calls create once under this
     * holder's own monitor and caches the result in the volatile value; later gets read value
     * without locking.
     */
    public static abstract class Lazy<T> {
        public volatile Object value = lock;

        @NonNull
        @SuppressWarnings("unchecked")
        public T get() {
            Object result = value;
            // Fast path without a lock. Because value is volatile, a thread that sees a created
            // object also sees it fully constructed.
            if (result == lock) {
                synchronized (this) {
                    result = value;
                    // The check is repeated inside the lock, so two threads racing past the first
                    // check still call create only once.
                    if (result == lock) {
                        value = result = create();
                    }
                }
            }
            return (T)result;
        }

        @NonNull
        public abstract T create();
    }

    /**
     * Works like Lazy, but create may return null. A cached null still differs from the lock
     * sentinel, so create is not called again.
     */
    public static abstract class NullableLazy<T> {
        public volatile Object value = lock;

        @Nullable
        @SuppressWarnings("unchecked")
        public T get() {
            Object result = value;
            if (result == lock) {
                synchronized (this) {
                    result = value;
                    if (result == lock) {
                        value = result = create();
                    }
                }
            }
            return (T)result;
        }

        @Nullable
        public abstract T create();
    }
}
