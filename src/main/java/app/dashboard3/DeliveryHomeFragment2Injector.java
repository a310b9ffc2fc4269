/*
 * Injects a DeliveryHomeFragment2 by direct field writes, one static method per dependency, with
 * no checks and no shared state. Order matters only for the ConfigCatManager: two methods assign
 * the same configCatManager field, so whichever runs second decides which instance the screen
 * keeps. Every other method owns a distinct field, and repeating a call just replaces the stored
 * value.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.lannenia.mioxxo.utils.ConfigCatManager;

import app.analytics3.EventTracker;

import app.dao.AddressDao;

import app.di.members.FeaturedProductsNavigator;

public final class DeliveryHomeFragment2Injector {
  public static void setLocalDependency(DeliveryHomeFragment2 instance, AddressDao addressDao) {
    instance.addressDao = addressDao;
  }

  public static void setConfigCatManager(DeliveryHomeFragment2 instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }

  /**
   * This writes configCatManager too, the screen's one ConfigCatManager field, so the last call
   * wins.
   */
  public static void setConfigCatManagerAlt(DeliveryHomeFragment2 instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }

  public static void setTaskDependency(DeliveryHomeFragment2 instance,
      FeaturedProductsNavigator featuredProductsNavigator) {
    // The FeaturedProductsNavigator is kept in navigator, and the AppPreferences further down in
    // session.
    instance.navigator = featuredProductsNavigator;
  }

  /**
   * The EventTracker is stored in the field named eventTracker.
   */
  public static void setServiceDependency(DeliveryHomeFragment2 instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setRepositoryDependency(DeliveryHomeFragment2 instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(DeliveryHomeFragment2 instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
