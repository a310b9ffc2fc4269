/*
 * Static setters that fill a PaymentsFragment's fields with a navigator, an event tracker,
 * preferences and a view-model factory, each by one unchecked assignment, so the calls may run in
 * any order.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.home.nav.HomeNavigator;
import app.session.AppPreferences;

public final class ApiInjector {

    /**
     * Despite the method name, this takes a HomeNavigator and writes it to homeNavigator.
     */
    public static void injectLogger(PaymentsFragment instance, HomeNavigator logger) {
        instance.homeNavigator = logger;
    }

    public static void injectDispatcher(PaymentsFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectRouter(PaymentsFragment instance, AppPreferences session) {
        instance.session = session;
    }

    public static void injectViewModelFactory(PaymentsFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
