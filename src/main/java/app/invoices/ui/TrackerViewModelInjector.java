/*
 * Static setters that fill a GeneratedInvoicesFragment with a Google Analytics Tracker, an
 * InvoicesNavigator in navigator, preferences in session and a view-model factory, each set by one
 * unchecked assignment.
 */
package app.invoices.ui;

import androidx.lifecycle.ViewModelProvider;

import app.invoices.nav.InvoicesNavigator;
import app.session.AppPreferences;

import com.google.android.gms.analytics.Tracker;

public final class TrackerViewModelInjector {

    public static void injectTracker(GeneratedInvoicesFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    /**
     * The method is named for a repository, but the value is the InvoicesNavigator stored as
     * navigator.
     */
    public static void injectRepository(GeneratedInvoicesFragment instance, InvoicesNavigator repository) {
        instance.navigator = repository;
    }

    public static void injectRouter(GeneratedInvoicesFragment instance, AppPreferences session) {
        instance.session = session;
    }

    public static void injectViewModelFactory(GeneratedInvoicesFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
