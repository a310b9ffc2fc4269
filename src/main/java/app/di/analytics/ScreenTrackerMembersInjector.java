/*
 * Static setters write a FirebaseAnalytics, a Tracker and an EventTracker into a
 * BoosterRedeemDetailsFragment, one field per call, sharing no state. The fragment type is used
 * without an import, so it must sit in this same package.
 */
package app.di.analytics;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

public final class ScreenTrackerMembersInjector {
    public static void injectFirebaseAnalytics(BoosterRedeemDetailsFragment boosterRedeemDetailsFragment, FirebaseAnalytics firebaseAnalytics) {
        boosterRedeemDetailsFragment.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectTracker(BoosterRedeemDetailsFragment boosterRedeemDetailsFragment, Tracker tracker) {
        boosterRedeemDetailsFragment.tracker = tracker;
    }

    public static void injectSessionManager(BoosterRedeemDetailsFragment boosterRedeemDetailsFragment, EventTracker tracker) {
        boosterRedeemDetailsFragment.oxxolytics = tracker;
    }
}
