/*
 * Static setters that supply a BatchAmountFragment with an event tracker, a ServicesNavigator and
 * a view-model factory; each call only assigns one field, so they can run in any order.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.ServicesNavigator;

public final class ScreenInjector {

    public static void injectDispatcher(BatchAmountFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectMapper(BatchAmountFragment instance, ServicesNavigator mapper) {
        instance.servicesNavigator = mapper;
    }

    public static void injectViewModelFactory(BatchAmountFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
