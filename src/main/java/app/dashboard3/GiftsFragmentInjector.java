/*
 * Supplies a GiftsFragment with its Firebase analytics, HomeNavigator, tracker, event tracker,
 * preferences and view model factory through static setters that each write one field of the given
 * instance. The calls are independent, so their order does not matter, and nothing validates the
 * arguments.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

public final class GiftsFragmentInjector {
  public static void setFirebaseAnalytics(GiftsFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  /**
   * The HomeNavigator argument, named giftsRepositoryImpl, is stored in the field giftsRepository.
   */
  public static void setRemoteDependency(GiftsFragment instance,
      HomeNavigator giftsRepositoryImpl) {
    instance.giftsRepository = giftsRepositoryImpl;
  }

  public static void setTracker(GiftsFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setServiceDependency(GiftsFragment instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setRepositoryDependency(GiftsFragment instance,
      AppPreferences appPreferences) {
    instance.preferences = appPreferences;
  }

  public static void setViewModelFactory(GiftsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
