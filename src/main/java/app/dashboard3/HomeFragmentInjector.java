/*
 * Assigns each dependency of a HomeFragment to its own field through static setters, one per type,
 * with no checks, no return value and no shared state, so they may run in any order and a repeated
 * call keeps the last value. A null instance fails with NullPointerException at the assignment.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase;
import com.lannenia.mioxxo.utils.ConfigCatManager;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

import app.dao.AddressDao;

public final class HomeFragmentInjector {
  public static void setLocalDependency(HomeFragment instance, AddressDao addressDao) {
    instance.addressDao = addressDao;
  }

  public static void setConfigCatManager(HomeFragment instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }

  public static void setDatabase(HomeFragment instance, MiOxxoDatabase miOxxoDatabase) {
    instance.database = miOxxoDatabase;
  }

  /**
   * The HomeNavigator is stored in analyticsRepository; further down the EventTracker goes to
   * analyticsTracker and the AppPreferences to homeState.
   */
  public static void setRemoteDependency(HomeFragment instance,
      HomeNavigator homeNavigator) {
    instance.analyticsRepository = homeNavigator;
  }

  public static void setTracker(HomeFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void setServiceDependency(HomeFragment instance,
      EventTracker eventTracker) {
    instance.analyticsTracker = eventTracker;
  }

  public static void setRepositoryDependency(HomeFragment instance,
      AppPreferences appPreferences) {
    instance.homeState = appPreferences;
  }

  public static void setViewModelFactory(HomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
