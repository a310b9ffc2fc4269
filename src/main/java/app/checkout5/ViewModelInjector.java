/*
 * Static setters that fill an InvoiceFragment with an event tracker, preferences kept in the
 * session field and a view-model factory; each is one assignment that replaces any earlier value.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.session.AppPreferences;

public final class ViewModelInjector {

    public static void injectDispatcher(InvoiceFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectRouter(InvoiceFragment instance, AppPreferences session) {
        instance.session = session;
    }

    public static void injectViewModelFactory(InvoiceFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
