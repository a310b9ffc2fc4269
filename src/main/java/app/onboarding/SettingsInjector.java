/*
 * Supplies an IxnoRioFragment with two analytics clients, an OnboardingNavigator, AppPreferences
 * and a ViewModelProvider.Factory, one static setter per field. The setters share no state, so
 * their call order does not matter, and calling one again replaces the stored value.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Writes IxnoRioFragment fields directly, so they must stay non-private and in this package.
 * Values are stored without checks.
 */
public final class SettingsInjector {
  public static void setAnalytics(IxnoRioFragment instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void setTracker(IxnoRioFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(IxnoRioFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  /**
   * The AppPreferences argument is kept in the session field.
   */
  public static void setNavigator(IxnoRioFragment instance, AppPreferences navigator) {
    instance.session = navigator;
  }

  public static void setFactory(IxnoRioFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
