/*
 * Wires an InStorePromotionsFragment by copying a HomeNavigator, EventTracker, AppPreferences and
 * view model factory into its fields, one static method each; the methods touch separate fields,
 * so their order is free.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

public final class InStorePromotionsFragmentInjector {
  public static void setRemoteDependency(InStorePromotionsFragment instance,
      HomeNavigator homeNavigator) {
    instance.homeNavigator = homeNavigator;
  }

  public static void setServiceDependency(InStorePromotionsFragment instance,
      EventTracker eventTracker) {
    // The EventTracker is stored under the name oxxolytics.
    instance.oxxolytics = eventTracker;
  }

  public static void setRepositoryDependency(InStorePromotionsFragment instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(InStorePromotionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
