/*
 * Gives a DeliveryRatingFragment its PostCheckoutNavigator, EventTracker and view model factory by
 * plain field writes, one static method each, with no null checks and no required order.
 */
package app.delivery.rating;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.delivery.navigation2.PostCheckoutNavigator;

public final class DeliveryRatingFragmentInjector {
  public static void setRemoteDependency(DeliveryRatingFragment instance,
      PostCheckoutNavigator postCheckoutNavigator) {
    instance.navigator = postCheckoutNavigator;
  }

  public static void setServiceDependency(DeliveryRatingFragment instance,
      EventTracker eventTracker) {
    // The EventTracker is stored in oxxolytics.
    instance.oxxolytics = eventTracker;
  }

  public static void setViewModelFactory(DeliveryRatingFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
