/*
 * Populates a RegistrationNameFragment with analytics clients, navigation, an EventTracker, a
 * RegisterViewModel and a ViewModelProvider.Factory. Each one goes through a static setter that
 * writes one field directly and checks nothing. Because these are plain field writes, the
 * fragment's fields must stay non-private and visible from this package.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.di.factory.RegisterViewModel;
import app.onboarding2.OnboardingNavigator;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class ProfileInjector {
  public static void setAnalytics(RegistrationNameFragment instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void setTracker(RegistrationNameFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(RegistrationNameFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  /**
   * The EventTracker is stored in the registrationData field.
   */
  public static void setState(RegistrationNameFragment instance, EventTracker state) {
    instance.registrationData = state;
  }

  public static void setRouter(RegistrationNameFragment instance, RegisterViewModel router) {
    instance.registerViewModel = router;
  }

  public static void setFactory(RegistrationNameFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
