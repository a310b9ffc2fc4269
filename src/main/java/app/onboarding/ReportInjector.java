/*
 * Injects a VerifyPhoneFragment by writing each given dependency into one of six fields. Nothing
 * is checked, so a null simply becomes the field value. The setters can run in any order because
 * none reads another's field.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.di.factory.RegisterViewModel;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;

public final class ReportInjector {
  public static void setTracker(VerifyPhoneFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(VerifyPhoneFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  public static void setState(VerifyPhoneFragment instance, EventTracker state) {
    instance.oxxolytics = state;
  }

  /**
   * The RegisterViewModel instance is stored as given, separately from the factory set below.
   */
  public static void setRouter(VerifyPhoneFragment instance, RegisterViewModel router) {
    instance.registerViewModel = router;
  }

  public static void setNavigator(VerifyPhoneFragment instance, AppPreferences navigator) {
    instance.session = navigator;
  }

  public static void setFactory(VerifyPhoneFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
