/*
 * Writes a PromotionNavigator, an EventTracker and a ViewModelProvider.Factory into the matching
 * fields of a PromotionCategoriesFragment, one field per static method, with no checks and no
 * required call order.
 */
package app.coupon.dialog2;

import androidx.lifecycle.ViewModelProvider;

import app.promotions.navigation.PromotionNavigator;

import app.analytics3.EventTracker;

public final class PreferencesInjector {
  public static void injectReporter(PromotionCategoriesFragment promotioncategoriesfragment,
      PromotionNavigator promotionnavigator) {
    promotioncategoriesfragment.navigator = promotionnavigator;
  }

  public static void injectSession(PromotionCategoriesFragment promotioncategoriesfragment,
      EventTracker eventTracker) {
    // The tracker is stored in the oxxolytics field.
    promotioncategoriesfragment.oxxolytics = eventTracker;
  }

  public static void injectViewModelFactory(PromotionCategoriesFragment promotioncategoriesfragment,
      ViewModelProvider.Factory factory) {
    promotioncategoriesfragment.viewModelFactory = factory;
  }
}
