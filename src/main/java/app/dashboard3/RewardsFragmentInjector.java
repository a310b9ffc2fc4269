/*
 * Fills a RewardsFragment's dependencies through one static method each. All but the navigator are
 * written straight into fields; the navigator goes through the fragment's setNavigator method, so
 * any logic in that setter runs during injection. The calls are independent and may come in any
 * order.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

import app.home.nav.HomeNavigator;

public final class RewardsFragmentInjector {
  public static void setFirebaseAnalytics(RewardsFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void setRemoteDependency(RewardsFragment instance, HomeNavigator homeNavigator) {
    instance.setNavigator(homeNavigator);
  }

  public static void setTracker(RewardsFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }

  public static void setServiceDependency(RewardsFragment instance, EventTracker eventTracker) {
    // The EventTracker goes to oxxolytics, while the AppPreferences below keeps the field name
    // appPreferences.
    instance.oxxolytics = eventTracker;
  }

  public static void setRepositoryDependency(RewardsFragment instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void setViewModelFactory(RewardsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
