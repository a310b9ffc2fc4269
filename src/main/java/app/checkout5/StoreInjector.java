package app.checkout5;

import app.analytics3.EventTracker;
import app.session.AppPreferences;

import com.google.android.gms.analytics.Tracker;

/**
 * LoginDialogFragment gets no view-model factory. It receives a tracker, an event tracker and
 * preferences, each set unchecked.
 */
public final class StoreInjector {

    public static void injectTracker(LoginDialogFragment instance, Tracker tracker) {
        instance.mTracker = tracker;
    }

    public static void injectDispatcher(LoginDialogFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectRouter(LoginDialogFragment instance, AppPreferences preferences) {
        instance.setPreferences(preferences);
    }

}
