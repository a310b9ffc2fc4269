/*
 * Static setters that give a ReferenceNumberFragment a ServicesNavigator, kept in navigator, and a
 * view-model factory, each by an independent field assignment.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.navigation.ServicesNavigator;

public final class MapperInjector {

    public static void injectMapper(ReferenceNumberFragment instance, ServicesNavigator mapper) {
        instance.navigator = mapper;
    }

    public static void injectViewModelFactory(ReferenceNumberFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
