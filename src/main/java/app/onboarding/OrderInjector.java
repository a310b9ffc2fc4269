/*
 * Sets the Tracker, OnboardingNavigator and AppPreferences fields of a PremiaArrivedFragment
 * through three static setters. Each writes the given value without checks, and a repeated call
 * replaces the earlier value.
 */
package app.onboarding;

import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;

public final class OrderInjector {
  public static void setTracker(PremiaArrivedFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void setHelper(PremiaArrivedFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  public static void setNavigator(PremiaArrivedFragment instance, AppPreferences navigator) {
    instance.session = navigator;
  }
}
