/*
 * Sets the injectable fields of a CreatePasswordFragment, one static setter per field. Each setter
 * stores its argument directly, with no null or duplicate checks. The setters are independent, so
 * any order works, and a field stays unchanged until its setter runs.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;
import com.google.android.gms.analytics.Tracker;

public final class CatalogInjector {
  public static void setTracker(CreatePasswordFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setHelper(CreatePasswordFragment instance, OnboardingNavigator helper) {
    instance.navigator = helper;
  }

  /**
   * The EventTracker is stored in the oxxolytics field.
   */
  public static void setState(CreatePasswordFragment instance, EventTracker state) {
    instance.oxxolytics = state;
  }

  public static void setNavigator(CreatePasswordFragment instance, AppPreferences navigator) {
    instance.session = navigator;
  }

  public static void setFactory(CreatePasswordFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
