/*
 * Static setters that give a PaymentMethodSelectionFragment2 a ServicesNavigator, stored in
 * servicesNavigator, and a view-model factory, each by a lone field assignment.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.navigation.ServicesNavigator;

public final class UseCaseInjector {

    public static void injectMapper(PaymentMethodSelectionFragment2 instance, ServicesNavigator mapper) {
        instance.servicesNavigator = mapper;
    }

    public static void injectViewModelFactory(PaymentMethodSelectionFragment2 instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
