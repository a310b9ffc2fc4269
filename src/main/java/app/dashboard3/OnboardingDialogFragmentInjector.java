/*
 * Sets the two dependencies of an OnboardingDialogFragment, its EventTracker in oxxolytics and its
 * view model factory, by plain field writes that may run in either order.
 */
package app.dashboard3;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class OnboardingDialogFragmentInjector {
  public static void setServiceDependency(OnboardingDialogFragment instance,
      EventTracker eventTracker) {
    instance.oxxolytics = eventTracker;
  }

  public static void setViewModelFactory(OnboardingDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
