/*
 * Static setters that assign a FaqFragment's EventTracker, stored in its oxxolytics field, and its
 * view model factory, with no checks.
 */
package app.claims2;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class ViewModelInjectorC {
    public static void setRepository(FaqFragment instance, EventTracker getSocialContent) {
        instance.oxxolytics = getSocialContent;
    }

    public static void setViewModelFactory(FaqFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
