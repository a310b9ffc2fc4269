/*
 * Injects a PaymentMethodsFragment from the app.addcard package, so the three fields written here
 * must be public for this class in app.dashboard3 to reach them. Each static method stores one
 * argument without checks, and the order of calls does not matter.
 */
package app.dashboard3;

import androidx.lifecycle.ViewModelProvider;

import app.addcard.PaymentMethodsFragment;
import app.analytics3.EventTracker;
import payment.options.DialogNavigator;

public final class PaymentMethodsFragmentInjector {
  /**
   * The screen's navigator is a payment.options.DialogNavigator. Its instance is stored in the field
   * navigator.
   */
  public static void setSecondaryDependency(PaymentMethodsFragment instance,
      DialogNavigator dialogManager) {
    instance.navigator = dialogManager;
  }

  public static void setServiceDependency(PaymentMethodsFragment instance,
      EventTracker eventTracker) {
    instance.oxxolytics = eventTracker;
  }

  public static void setViewModelFactory(PaymentMethodsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
