/*
 * Static setters that fill a ServiceReceiptFragment with a ServicesNavigator, an event tracker,
 * preferences and a view-model factory, one field per call and in no required order.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.ServicesNavigator;
import app.session.AppPreferences;

public final class LoginInjector {

    /**
     * The ServicesNavigator parameter is named mapper, but it goes into the navigator field.
     */
    public static void injectMapper(ServiceReceiptFragment instance, ServicesNavigator mapper) {
        instance.navigator = mapper;
    }

    public static void injectDispatcher(ServiceReceiptFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectRouter(ServiceReceiptFragment instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectViewModelFactory(ServiceReceiptFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
