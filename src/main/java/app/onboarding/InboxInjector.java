/*
 * Injects a PasswordLoginFragment by assigning each dependency straight to its matching field. The
 * setters share no state, carry no checks and may run in any order. A field keeps its prior value
 * until its setter is called.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;

public final class InboxInjector {
  public static void setTracker(PasswordLoginFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(PasswordLoginFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  public static void setState(PasswordLoginFragment instance, EventTracker state) {
    instance.oxxolytics = state;
  }

  /**
   * The AppPreferences argument ends up in the session field.
   */
  public static void setNavigator(PasswordLoginFragment instance, AppPreferences navigator) {
    instance.session = navigator;
  }

  public static void setFactory(PasswordLoginFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
