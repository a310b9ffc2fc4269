package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.lannenia.mioxxo.utils.ConfigCatManager;

import app.analytics3.EventTracker;

import app.dao.AddressDao;

import app.di.members.FeaturedProductsNavigator;

public final class DeliveryHomeFragmentInjector {
  public static void setLocalDependency(DeliveryHomeFragment instance, AddressDao addressDao) {
    instance.addressDao = addressDao;
  }

  /**
   * Unlike DeliveryHomeFragment2Injector, setConfigCatManager writes configCatManager2 here and
   * the Alt setter writes configCatManager.
   */
  public static void setConfigCatManager(DeliveryHomeFragment instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager2 = configCatManager;
  }

  public static void setConfigCatManagerAlt(DeliveryHomeFragment instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }

  /**
   * Field names here do not match the argument types: the navigator goes to cartModel, the tracker
   * to deliveryRepository, and the preferences to productsViewModel.
   */
  public static void setTaskDependency(DeliveryHomeFragment instance,
      FeaturedProductsNavigator featuredProductsNavigator) {
    instance.cartModel = featuredProductsNavigator;
  }

  public static void setServiceDependency(DeliveryHomeFragment instance,
      EventTracker eventTracker) {
    instance.deliveryRepository = eventTracker;
  }

  public static void setRepositoryDependency(DeliveryHomeFragment instance,
      AppPreferences appPreferences) {
    instance.productsViewModel = appPreferences;
  }

  public static void setViewModelFactory(DeliveryHomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
