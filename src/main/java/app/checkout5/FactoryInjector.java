/*
 * A single static setter that stores a view-model factory in a CarrierOptionsFragment, replacing
 * any earlier value.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

public final class FactoryInjector {

    public static void injectViewModelFactory(CarrierOptionsFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
