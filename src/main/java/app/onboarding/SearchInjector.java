/*
 * Supplies a DeliveryAvailabilityFragment with an AddressDao, an OnboardingNavigator and
 * AppPreferences through direct, unchecked field writes.
 */
package app.onboarding;

import app.dao.AddressDao;
import app.onboarding2.OnboardingNavigator;
import app.session.AppPreferences;

public final class SearchInjector {
  public static void setService(DeliveryAvailabilityFragment instance, AddressDao service) {
    instance.addressDao = service;
  }

  /**
   * The navigator goes into onboardingNavigator, not into the navigator field used by the other
   * injectors in this package.
   */
  public static void setHelper(DeliveryAvailabilityFragment instance, OnboardingNavigator helper) {
    instance.onboardingNavigator = helper;
  }

  public static void setNavigator(DeliveryAvailabilityFragment instance, AppPreferences navigator) {
    instance.session = navigator;
  }
}
