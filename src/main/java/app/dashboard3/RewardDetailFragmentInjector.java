/*
 * Assigns a RewardDetailFragment's Firebase analytics, tracker, event tracker, preferences and
 * view model factory, one static method per field. The methods share nothing and check nothing, so
 * they run in any order, a second call replaces the value and a null argument is stored as null.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

public final class RewardDetailFragmentInjector {
  public static void setFirebaseAnalytics(RewardDetailFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void setTracker(RewardDetailFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void setServiceDependency(RewardDetailFragment instance,
      EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setRepositoryDependency(RewardDetailFragment instance,
      AppPreferences appPreferences) {
    // The AppPreferences lands in sessionManager.
    instance.sessionManager = appPreferences;
  }

  public static void setViewModelFactory(RewardDetailFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
