/*
 * Static setters that fill a PaymentsGridFragment's fields with a navigator, an event tracker,
 * preferences and a view-model factory; each is one assignment, so the calls may run in any order.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.home.nav.HomeNavigator;
import app.session.AppPreferences;

public final class CartInjector {

    /**
     * Despite the method name, this takes a HomeNavigator and writes it to homeNavigator.
     */
    public static void injectLogger(PaymentsGridFragment instance, HomeNavigator logger) {
        instance.homeNavigator = logger;
    }

    public static void injectDispatcher(PaymentsGridFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectRouter(PaymentsGridFragment instance, AppPreferences session) {
        instance.session = session;
    }

    public static void injectViewModelFactory(PaymentsGridFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
