/*
 * Sets the four dependency fields of a CardFragment2 by plain assignment, one static method per
 * field, in any order; a second call replaces the earlier value and null is stored as given.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;

import app.analytics3.EventTracker;

public final class CardFragmentInjector {
  public static void setTracker(CardFragment2 instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setServiceDependency(CardFragment2 instance, EventTracker eventTracker) {
    // The EventTracker goes to oxxolytics.
    instance.oxxolytics = eventTracker;
  }

  public static void setRepositoryDependency(CardFragment2 instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(CardFragment2 instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
