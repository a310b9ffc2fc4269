/*
 * Writes a FirebaseAnalytics and a Tracker straight into a BoosterCollectDetailsFragment's fields.
 * Nothing is checked or returned, and either call may run first.
 */
package app.di.analytics;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class EventTrackerMembersInjector {
    public static void injectFirebaseAnalytics(BoosterCollectDetailsFragment fragment, FirebaseAnalytics firebaseAnalytics) {
        fragment.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectTracker(BoosterCollectDetailsFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}
