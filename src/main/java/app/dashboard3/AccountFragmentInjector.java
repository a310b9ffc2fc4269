/*
 * Fills the dependency fields of an AccountFragment through static setters, each copying its
 * argument straight into one field of the instance passed in. The setters share no state and can
 * be called in any order, and each writes a different field, so none overwrites another. Nothing
 * checks for null: a null argument leaves its field null, and a null instance throws
 * NullPointerException at the assignment.
 */
package app.dashboard3;

import app.session.AppPreferences;
import app.session.SessionStore;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase;
import com.lannenia.mioxxo.utils.ConfigCatManager;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

import app.dao.AddressDao;

public final class AccountFragmentInjector {
  /**
   * The AddressDao lands in cacheManager; further down the HomeNavigator goes to notifier and the
   * database to deliveryDb.
   */
  public static void setLocalDependency(AccountFragment instance, AddressDao cacheManager) {
    instance.cacheManager = cacheManager;
  }

  public static void setConfigCatManager(AccountFragment instance,
      ConfigCatManager configCatManager) {
    instance.configCat = configCatManager;
  }

  public static void setDatabase(AccountFragment instance, MiOxxoDatabase miOxxoDatabase) {
    instance.deliveryDb = miOxxoDatabase;
  }

  public static void setRemoteDependency(AccountFragment instance, HomeNavigator homeNavigator) {
    instance.notifier = homeNavigator;
  }

  public static void setTracker(AccountFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void setServiceDependency(AccountFragment instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setRepositoryDependency(AccountFragment instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setStoreDependency(AccountFragment instance,
      SessionStore sessionStoreImpl) {
    instance.sessionProvider = sessionStoreImpl;
  }

  public static void setViewModelFactory(AccountFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
