/*
 * Static setters that fill an InvoiceFilterSheet with an InvoicesNavigator, stored in
 * filterPresenter, preferences kept in session, and a view-model factory, each by a single
 * independent assignment.
 */
package app.invoices.ui;

import androidx.lifecycle.ViewModelProvider;

import app.invoices.nav.InvoicesNavigator;
import app.session.AppPreferences;

public final class ModelRepoInjector {

    public static void injectRepository(InvoiceFilterSheet instance, InvoicesNavigator filterPresenter) {
        instance.filterPresenter = filterPresenter;
    }

    public static void injectRouter(InvoiceFilterSheet instance, AppPreferences session) {
        instance.session = session;
    }

    public static void injectViewModelFactory(InvoiceFilterSheet instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
