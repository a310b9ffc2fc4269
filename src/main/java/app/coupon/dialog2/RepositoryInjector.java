/*
 * Fills four fields of a PromotionsByCategoryFragment through separate static methods: a
 * PromotionNavigator, an EventTracker, the AppPreferences session and a ViewModelProvider.Factory.
 * Each is a plain assignment that overwrites any earlier value, null included, so the calls may
 * come in any order.
 */
package app.coupon.dialog2;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.promotions.navigation.PromotionNavigator;

import app.analytics3.EventTracker;

public final class RepositoryInjector {
  public static void injectReporter(PromotionsByCategoryFragment promotionsbycategoryfragment,
      PromotionNavigator promotionnavigator) {
    // The navigator lands in the fragment's dataSource field.
    promotionsbycategoryfragment.dataSource = promotionnavigator;
  }

  public static void injectSession(PromotionsByCategoryFragment promotionsbycategoryfragment,
      EventTracker eventTracker) {
    promotionsbycategoryfragment.oxxolytics = eventTracker;
  }

  public static void injectPreferences(PromotionsByCategoryFragment promotionsbycategoryfragment,
      AppPreferences session) {
    promotionsbycategoryfragment.session = session;
  }

  public static void injectViewModelFactory(PromotionsByCategoryFragment promotionsbycategoryfragment,
      ViewModelProvider.Factory factory) {
    promotionsbycategoryfragment.viewModelFactory = factory;
  }
}
