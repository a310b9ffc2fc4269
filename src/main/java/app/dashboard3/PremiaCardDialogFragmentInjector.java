/*
 * Fills a PremiaCardDialogFragment's event tracker, preferences and view model factory by direct
 * assignment, one static method each; they write separate fields, so any order works.
 */
package app.dashboard3;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class PremiaCardDialogFragmentInjector {
  public static void setServiceDependency(PremiaCardDialogFragment instance,
      EventTracker eventTracker) {
    instance.oxxolytics = eventTracker;
  }

  public static void setRepositoryDependency(PremiaCardDialogFragment instance,
      AppPreferences appPreferences) {
    // The AppPreferences is kept in stampsSession.
    instance.stampsSession = appPreferences;
  }

  public static void setViewModelFactory(PremiaCardDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
