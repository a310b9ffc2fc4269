package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.lannenia.mioxxo.utils.ConfigCatManager;

import app.analytics3.EventTracker;

import app.dao.AddressDao;

import app.di.members.FeaturedProductsNavigator;

public final class DeliveryHomeFragmentInjector {
  public static void setLocalDependency(DeliveryHomeFragment2 instance, AddressDao addressDao) {
    instance.addressDao = addressDao;
  }

  /**
   * DeliveryHomeFragment is a Kotlin typealias of DeliveryHomeFragment2, which has one
   * ConfigCatManager field: both setters write configCatManager, so the last call wins.
   */
  public static void setConfigCatManager(DeliveryHomeFragment2 instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }

  public static void setConfigCatManagerAlt(DeliveryHomeFragment2 instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }

  /**
   * The navigator goes to navigator, the tracker to analyticsTracker, and the preferences to
   * session.
   */
  public static void setTaskDependency(DeliveryHomeFragment2 instance,
      FeaturedProductsNavigator featuredProductsNavigator) {
    instance.navigator = featuredProductsNavigator;
  }

  public static void setServiceDependency(DeliveryHomeFragment2 instance,
      EventTracker eventTracker) {
    instance.analyticsTracker = eventTracker;
  }

  public static void setRepositoryDependency(DeliveryHomeFragment2 instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(DeliveryHomeFragment2 instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
