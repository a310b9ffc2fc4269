/*
 * Static setters that give an InvoiceDetailSheet an InvoicesNavigator, stored in detailPresenter,
 * and a view-model factory; the two assignments are independent and can run in either order.
 */
package app.invoices.ui;

import androidx.lifecycle.ViewModelProvider;

import app.invoices.nav.InvoicesNavigator;

public final class ViewModelFactoryInjector {

    public static void injectRepository(InvoiceDetailSheet instance, InvoicesNavigator presenter) {
        instance.detailPresenter = presenter;
    }

    public static void injectViewModelFactory(InvoiceDetailSheet instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
