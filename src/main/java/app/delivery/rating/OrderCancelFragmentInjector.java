/*
 * Supplies an OrderCancelFragment through three independent static setters; the EventTracker is
 * stored in tracker and the AppPreferences in dependencies, with no null checks and no required
 * order.
 */
package app.delivery.rating;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class OrderCancelFragmentInjector {
  public static void setServiceDependency(OrderCancelFragment instance,
      EventTracker eventTracker) {
    instance.tracker = eventTracker;
  }

  public static void setRepositoryDependency(OrderCancelFragment instance,
      AppPreferences appPreferences) {
    instance.dependencies = appPreferences;
  }

  public static void setViewModelFactory(OrderCancelFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
