/*
 * Static setters that give a BarcodeScannerFragment both a FirebaseAnalytics instance and a Google
 * Analytics Tracker; the two fields are set independently and in either order.
 */
package app.checkout5;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTrackerInjector {

    public static void injectFirebase(BarcodeScannerFragment instance, FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectTracker(BarcodeScannerFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

}
