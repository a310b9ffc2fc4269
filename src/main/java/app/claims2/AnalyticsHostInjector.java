/*
 * Static setters that write a TermsAndConditionsFragment's Firebase analytics and view model
 * factory fields directly, with no checks, overwriting any value already present.
 */
package app.claims2;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHostInjector {
    public static void setAnalytics(TermsAndConditionsFragment instance, FirebaseAnalytics analytics) {
        instance.firebaseAnalytics = analytics;
    }

    public static void setViewModelFactory(TermsAndConditionsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
