/*
 * Static setters copy a FirebaseAnalytics, a Tracker and an EventTracker into a
 * PromoDetailsFragment, each into its own field, with no checks and no required order. The
 * fragment is referenced without an import, so it lives in this package.
 */
package app.di.analytics;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

public final class UserTrackerMembersInjector {
    public static void injectFirebaseAnalytics(PromoDetailsFragment promoDetailsFragment, FirebaseAnalytics firebaseAnalytics) {
        promoDetailsFragment.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectTracker(PromoDetailsFragment promoDetailsFragment, Tracker tracker) {
        promoDetailsFragment.tracker = tracker;
    }

    public static void injectSessionManager(PromoDetailsFragment promoDetailsFragment, EventTracker tracker) {
        promoDetailsFragment.oxxolytics = tracker;
    }
}
