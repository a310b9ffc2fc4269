/*
 * Static setters fill the analytics, navigation and view-model-factory fields of an EarnFragment,
 * one field per call. No call depends on another, and none checks its argument.
 */
package app.di.analytics;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.home.nav.HomeNavigator;
import app.analytics3.EventTracker;

public final class MainAnalyticsMembersInjector {
    public static void injectFirebaseAnalytics(EarnFragment earnFragment, FirebaseAnalytics firebaseAnalytics) {
        earnFragment.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Sets homeNavigator, the only navigation dependency this injector gives the fragment.
     */
    public static void injectConsentManager(EarnFragment earnFragment, HomeNavigator homeNavigator) {
        earnFragment.homeNavigator = homeNavigator;
    }

    public static void injectTracker(EarnFragment earnFragment, Tracker tracker) {
        // The Tracker lands in mTracker, while the FirebaseAnalytics and the EventTracker go to
        // their own separate fields.
        earnFragment.mTracker = tracker;
    }

    public static void injectSessionManager(EarnFragment earnFragment, EventTracker tracker) {
        earnFragment.oxxolytics = tracker;
    }

    public static void injectViewModelFactory(EarnFragment earnFragment, ViewModelProvider.Factory factory) {
        earnFragment.viewModelFactory = factory;
    }
}
