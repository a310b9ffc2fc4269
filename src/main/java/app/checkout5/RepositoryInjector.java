/*
 * Static setters that give a CarrierPricesFragment a TopUpNavigator, held in topUpFlowNavigator,
 * and a view-model factory, each set by one assignment with no checks.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.navigation.TopUpNavigator;

public final class RepositoryInjector {

    public static void injectInteractor(CarrierPricesFragment instance, TopUpNavigator interactor) {
        instance.topUpFlowNavigator = interactor;
    }

    public static void injectViewModelFactory(CarrierPricesFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
