/*
 * A single static setter that hands a CustomAmountDialog its view-model factory through one field
 * assignment.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

public final class FactoryOnlyInjector {

    public static void injectViewModelFactory(CustomAmountDialog instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
