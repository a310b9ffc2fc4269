/*
 * Assigns an EventTracker, the AppPreferences session and a ViewModelProvider.Factory to a
 * CouponShareDialog, each through one unchecked static field write, and the order of calls does
 * not matter.
 */
package app.coupon.dialog2;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class SessionInjector {
  public static void injectSession(CouponShareDialog couponsharedialog, EventTracker eventTracker) {
    couponsharedialog.oxxolytics = eventTracker;
  }

  public static void injectTracker(CouponShareDialog couponsharedialog, AppPreferences session) {
    couponsharedialog.session = session;
  }

  public static void injectViewModelFactory(CouponShareDialog couponsharedialog,
      ViewModelProvider.Factory factory) {
    couponsharedialog.viewModelFactory = factory;
  }
}
