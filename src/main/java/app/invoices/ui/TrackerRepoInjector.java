/*
 * Static setters that fill an AskForInvoiceFragment with a Google Analytics Tracker, an
 * InvoicesNavigator, an event tracker, preferences and a view-model factory; each writes one
 * field, so the order of calls is free.
 */
package app.invoices.ui;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.invoices.nav.InvoicesNavigator;
import app.session.AppPreferences;

import com.google.android.gms.analytics.Tracker;

public final class TrackerRepoInjector {

    public static void injectTracker(AskForInvoiceFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    /**
     * The InvoicesNavigator arrives as repository and is kept in navigator.
     */
    public static void injectRepository(AskForInvoiceFragment instance, InvoicesNavigator repository) {
        instance.navigator = repository;
    }

    /**
     * Here the EventTracker goes to eventTracker rather than an oxxolytics field.
     */
    public static void injectDispatcher(AskForInvoiceFragment instance, EventTracker dispatcher) {
        instance.eventTracker = dispatcher;
    }

    public static void injectRouter(AskForInvoiceFragment instance, AppPreferences session) {
        instance.session = session;
    }

    public static void injectViewModelFactory(AskForInvoiceFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
