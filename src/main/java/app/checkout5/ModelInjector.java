/*
 * Static setters that store a TopUpNavigator in topUpFlowNavigator and a view-model factory in a
 * PaymentMethodSelectionFragment; the two calls do not depend on each other.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.navigation.TopUpNavigator;

public final class ModelInjector {

    public static void injectInteractor(PaymentMethodSelectionFragment instance, TopUpNavigator interactor) {
        instance.topUpFlowNavigator = interactor;
    }

    public static void injectViewModelFactory(PaymentMethodSelectionFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
