/*
 * Hands a MessageCenterFragment its navigator, event tracker, preferences and view model factory
 * by direct field assignment, one independent static method per dependency, with no null checks.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

public final class MessageCenterFragmentInjector {
  public static void setRemoteDependency(MessageCenterFragment instance,
      HomeNavigator homeNavigator) {
    // The HomeNavigator goes to navigator; below, the EventTracker goes to oxxolytics and the
    // AppPreferences to session.
    instance.navigator = homeNavigator;
  }

  public static void setServiceDependency(MessageCenterFragment instance,
      EventTracker eventTracker) {
    instance.oxxolytics = eventTracker;
  }

  public static void setRepositoryDependency(MessageCenterFragment instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(MessageCenterFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
