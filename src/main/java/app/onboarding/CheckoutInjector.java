/*
 * Fills the fields of a RegistrationNameEmailFragment, including both a FirebaseAnalytics instance
 * and a Tracker, through static setters that each write one field as given. Nothing is validated,
 * so a null argument leaves the field null, and a repeated call overwrites the earlier value.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class CheckoutInjector {
  public static void setAnalytics(RegistrationNameEmailFragment instance,
      FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void setTracker(RegistrationNameEmailFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(RegistrationNameEmailFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  /**
   * The EventTracker is kept in the oxxolytics field.
   */
  public static void setState(RegistrationNameEmailFragment instance, EventTracker state) {
    instance.oxxolytics = state;
  }

  public static void setNavigator(RegistrationNameEmailFragment instance,
      AppPreferences navigator) {
    instance.session = navigator;
  }

  public static void setFactory(RegistrationNameEmailFragment instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
