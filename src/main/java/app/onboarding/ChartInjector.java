/*
 * Assigns the dependencies of a LoginFragment2 straight into its fields through static setters
 * that do no checking. Calling a setter twice keeps the last value. The fields must stay reachable
 * from package app.onboarding.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;

public final class ChartInjector {
  public static void setTracker(LoginFragment2 instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void setHelper(LoginFragment2 instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  public static void setState(LoginFragment2 instance, EventTracker state) {
    instance.oxxolytics = state;
  }

  /**
   * The AppPreferences value goes into sessionManager, not into a field named session as in the
   * other injectors here.
   */
  public static void setNavigator(LoginFragment2 instance, AppPreferences navigator) {
    instance.sessionManager = navigator;
  }

  public static void setFactory(LoginFragment2 instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
