/*
 * Writes the four dependencies of a RegistrationWelcomeFragment directly into its fields: two
 * analytics clients, an OnboardingNavigator and a ViewModelProvider.Factory. Values are stored
 * unchecked, and if a setter is called again the last call wins.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.onboarding2.OnboardingNavigator;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class DashboardInjector {
  public static void setAnalytics(RegistrationWelcomeFragment instance,
      FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void setTracker(RegistrationWelcomeFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(RegistrationWelcomeFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  public static void setFactory(RegistrationWelcomeFragment instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
