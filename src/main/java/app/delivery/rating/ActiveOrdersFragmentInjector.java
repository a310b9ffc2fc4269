/*
 * Wires an ActiveOrdersFragment with a PostCheckoutNavigator, an EventTracker and a view model
 * factory, each static method assigning one field; they are independent and run in any order.
 */
package app.delivery.rating;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.delivery.navigation2.PostCheckoutNavigator;

public final class ActiveOrdersFragmentInjector {
  public static void setRemoteDependency(ActiveOrdersFragment instance,
      PostCheckoutNavigator postCheckoutNavigator) {
    instance.navigator = postCheckoutNavigator;
  }

  public static void setServiceDependency(ActiveOrdersFragment instance,
      EventTracker eventTracker) {
    // The EventTracker is kept in oxxolytics.
    instance.oxxolytics = eventTracker;
  }

  public static void setViewModelFactory(ActiveOrdersFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
