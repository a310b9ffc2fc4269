/*
 * Sets a DeliveryOrderInfoFragment's PostCheckoutNavigator and its EventTracker, the latter in
 * oxxolytics; unlike the neighbouring injectors this one writes no view model factory.
 */
package app.delivery.rating;

import app.analytics3.EventTracker;

import app.delivery.navigation2.PostCheckoutNavigator;

public final class DeliveryOrderInfoFragmentInjector {
  public static void setRemoteDependency(DeliveryOrderInfoFragment instance,
      PostCheckoutNavigator postCheckoutNavigator) {
    instance.navigator = postCheckoutNavigator;
  }

  public static void setServiceDependency(DeliveryOrderInfoFragment instance,
      EventTracker eventTracker) {
    instance.oxxolytics = eventTracker;
  }
}
