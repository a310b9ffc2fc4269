/*
 * Assigns the injected dependencies of a PhoneInputFragment to its fields, one static setter per
 * field, with no validation and no required call order.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;

public final class PageViewModelInjector {
  public static void setTracker(PhoneInputFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(PhoneInputFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  public static void setState(PhoneInputFragment instance, EventTracker state) {
    instance.oxxolytics = state;
  }

  /**
   * The AppPreferences value is written to stampsSession, so a rename of that field must be
   * mirrored here.
   */
  public static void setNavigator(PhoneInputFragment instance, AppPreferences navigator) {
    instance.stampsSession = navigator;
  }

  public static void setFactory(PhoneInputFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
