/*
 * Injects a DeliveryStatusFragment by direct field assignment: the PostCheckoutNavigator to
 * navigator, the EventTracker to eventTracker, the AppPreferences to session and the view model
 * factory to its own field. The four static methods are independent, validate nothing and keep the
 * last value on repeated calls.
 */
package app.delivery.rating;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import app.delivery.navigation2.PostCheckoutNavigator;

public final class DeliveryStatusFragmentInjector {
  public static void setRemoteDependency(DeliveryStatusFragment instance,
      PostCheckoutNavigator postCheckoutNavigator) {
    instance.navigator = postCheckoutNavigator;
  }

  public static void setServiceDependency(DeliveryStatusFragment instance,
      EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setRepositoryDependency(DeliveryStatusFragment instance,
      AppPreferences appPreferences) {
    instance.session = appPreferences;
  }

  public static void setViewModelFactory(DeliveryStatusFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
