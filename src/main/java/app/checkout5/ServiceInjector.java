/*
 * Static setters that supply an AmountSelectionFragment with an event tracker in oxxolytics, a
 * ServicesNavigator in servicesNavigator and a view-model factory, each set by one independent
 * assignment.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.ServicesNavigator;

public final class ServiceInjector {

    public static void injectDispatcher(AmountSelectionFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectMapper(AmountSelectionFragment instance, ServicesNavigator mapper) {
        instance.servicesNavigator = mapper;
    }

    public static void injectViewModelFactory(AmountSelectionFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
