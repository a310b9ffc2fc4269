/*
 * Assigns a DeliveryReceiptFragment's PostCheckoutNavigator, EventTracker and view model factory,
 * one independent static method per field; a repeated call overwrites the earlier value.
 */
package app.delivery.rating;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.delivery.navigation2.PostCheckoutNavigator;

public final class DeliveryReceiptFragmentInjector {
  public static void setRemoteDependency(DeliveryReceiptFragment instance,
      PostCheckoutNavigator postCheckoutNavigator) {
    instance.navigator = postCheckoutNavigator;
  }

  public static void setServiceDependency(DeliveryReceiptFragment instance,
      EventTracker eventTracker) {
    // The EventTracker goes to oxxolytics.
    instance.oxxolytics = eventTracker;
  }

  public static void setViewModelFactory(DeliveryReceiptFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
