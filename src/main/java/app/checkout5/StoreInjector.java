package app.checkout5;

import app.analytics3.EventTracker;
import app.session.AppPreferences;

import com.google.android.gms.analytics.Tracker;

/**
 * ValneRelAdapter gets no view-model factory. It receives a tracker, an event tracker and
 * preferences, each set unchecked.
 */
public final class StoreInjector {

    public static void injectTracker(ValneRelAdapter instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectDispatcher(ValneRelAdapter instance, EventTracker dispatcher) {
        instance.eventTracker = dispatcher;
    }

    public static void injectRouter(ValneRelAdapter instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

}
