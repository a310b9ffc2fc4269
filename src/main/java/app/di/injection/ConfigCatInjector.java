/*
 * Static setters that write dependencies into fields of an ECommerceFragment: a manager object, a
 * navigator, an event tracker, app preferences and a view model factory. Each setter assigns one
 * field with no checks, so a null argument is stored as is. The setters can be called in any
 * order, since none reads another field.
 */
package app.di.injection;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.session.AppPreferences;
import ecommerce.nav.EcommerceNavigator;

import com.lannenia.mioxxo.utils.ConfigCatManager;

public final class ConfigCatInjector {
  public static void setConfigCatManager(ECommerceFragment eCommerceFragment,
      ConfigCatManager configCatManager) {
    eCommerceFragment.configCatManager = configCatManager;
  }

  public static void setNavigator(ECommerceFragment eCommerceFragment, EcommerceNavigator navigator) {
    eCommerceFragment.navigator = navigator;
  }

  public static void setEventTracker(ECommerceFragment eCommerceFragment, EventTracker eventTracker) {
    eCommerceFragment.oxxolytics = eventTracker;
  }

  public static void setSession(ECommerceFragment eCommerceFragment, AppPreferences session) {
    eCommerceFragment.session = session;
  }

  public static void setViewModelFactory(ECommerceFragment eCommerceFragment,
      ViewModelProvider.Factory viewModelFactory) {
    eCommerceFragment.viewModelFactory = viewModelFactory;
  }
}
