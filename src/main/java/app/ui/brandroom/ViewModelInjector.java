/*
 * Sets the EventTracker and ViewModelProvider.Factory fields of a DynamicProgressFragment, one
 * plain assignment per static method.
 */
package app.ui.brandroom;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class ViewModelInjector {
  /**
   * This method fills the oxxolytics field with the tracker.
   */
  public static void injectRepository(DynamicProgressFragment dynamicprogressfragment,
      EventTracker eventTracker) {
    dynamicprogressfragment.oxxolytics = eventTracker;
  }

  public static void injectViewModelFactory(DynamicProgressFragment dynamicprogressfragment,
      ViewModelProvider.Factory factory) {
    dynamicprogressfragment.viewModelFactory = factory;
  }
}
