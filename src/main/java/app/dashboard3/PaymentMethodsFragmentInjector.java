package app.dashboard3;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class PaymentMethodsFragmentInjector {
  /**
   * With no import, DialogManager must be in app.dashboard3. Its instance is stored in the field
   * navigator.
   */
  public static void setSecondaryDependency(PaymentMethodsFragment instance,
      DialogManager dialogManager) {
    instance.navigator = dialogManager;
  }

  public static void setServiceDependency(PaymentMethodsFragment instance,
      EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setViewModelFactory(PaymentMethodsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
