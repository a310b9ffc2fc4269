package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;

import app.analytics3.EventTracker;

/**
 * Sets the Google Analytics Tracker and the EventTracker as two separate fields, plus session and
 * viewModelFactory. Each call only assigns.
 */
public final class CardFragmentInjector {
  public static void setTracker(CardFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void setServiceDependency(CardFragment instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setRepositoryDependency(CardFragment instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(CardFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
