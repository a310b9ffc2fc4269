/*
 * Hands three analytics objects to a BaseMechanicDetailsFragment through static setters that each
 * write one of its fields directly. The class keeps no state, so the calls may run in any order.
 */
package app.di.analytics;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

public final class AnalyticsMembersInjector {
    public static void injectFirebaseAnalytics(BaseMechanicDetailsFragment baseMechanicDetailsFragment, FirebaseAnalytics firebaseAnalytics) {
        baseMechanicDetailsFragment.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectTracker(BaseMechanicDetailsFragment baseMechanicDetailsFragment, Tracker tracker) {
        baseMechanicDetailsFragment.tracker = tracker;
    }

    /**
     * The EventTracker is stored in oxxolytics. No argument is checked, so passing null leaves
     * that field null.
     */
    public static void injectSessionManager(BaseMechanicDetailsFragment baseMechanicDetailsFragment, EventTracker tracker) {
        baseMechanicDetailsFragment.oxxolytics = tracker;
    }
}
