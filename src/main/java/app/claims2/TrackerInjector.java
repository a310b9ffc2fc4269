/*
 * Static setters that write a ClientClaimsListFragment's navigator and view model factory fields
 * directly, with no checks, replacing earlier values.
 */
package app.claims2;

import androidx.lifecycle.ViewModelProvider;

import app.moreabout.MoreAboutNavigator;

public final class TrackerInjector {
    public static void setSessionBroker(ClientClaimsListFragment instance, MoreAboutNavigator infrastructureProvider) {
        instance.navigator = infrastructureProvider;
    }

    public static void setViewModelFactory(ClientClaimsListFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
