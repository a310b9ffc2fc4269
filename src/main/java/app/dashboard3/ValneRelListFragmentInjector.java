/*
 * Copies a HomeNavigator, EventTracker, AppPreferences and view model factory into a
 * ValneRelListFragment, one static setter each, with no null checks; each writes its own field, so
 * call order is free.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

public final class ValneRelListFragmentInjector {
  public static void setRemoteDependency(ValneRelListFragment instance,
      HomeNavigator homeNavigator) {
    instance.navigator = homeNavigator;
  }

  public static void setServiceDependency(ValneRelListFragment instance,
      EventTracker eventTracker) {
    // The EventTracker is stored in oxxolytics.
    instance.oxxolytics = eventTracker;
  }

  public static void setRepositoryDependency(ValneRelListFragment instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(ValneRelListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
