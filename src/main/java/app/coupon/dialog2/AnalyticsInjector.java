/*
 * Sets four dependencies on a PromotionDetailFragment by direct field assignment: a
 * FirebaseAnalytics instance, an EventTracker, the AppPreferences session and a
 * ViewModelProvider.Factory. The methods share no state and need no particular order, and each
 * overwrites its field, null included.
 */
package app.coupon.dialog2;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics3.EventTracker;

public final class AnalyticsInjector {
  public static void injectAnalytics(PromotionDetailFragment promotiondetailfragment,
      FirebaseAnalytics firebaseAnalytics) {
    promotiondetailfragment.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectSession(PromotionDetailFragment promotiondetailfragment,
      EventTracker eventTracker) {
    // The EventTracker goes into the oxxolytics field.
    promotiondetailfragment.oxxolytics = eventTracker;
  }

  public static void injectTracker(PromotionDetailFragment promotiondetailfragment,
      AppPreferences session) {
    promotiondetailfragment.session = session;
  }

  public static void injectViewModelFactory(PromotionDetailFragment promotiondetailfragment,
      ViewModelProvider.Factory factory) {
    promotiondetailfragment.viewModelFactory = factory;
  }
}
