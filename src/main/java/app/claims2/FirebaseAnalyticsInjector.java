/*
 * Static setters that write a PrivacyPolicyFragment's Firebase analytics and view model factory
 * fields directly, with no checks, replacing any earlier value.
 */
package app.claims2;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsInjector {
    public static void setAnalytics(PrivacyPolicyFragment instance, FirebaseAnalytics analytics) {
        instance.firebaseAnalytics = analytics;
    }

    public static void setViewModelFactory(PrivacyPolicyFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
