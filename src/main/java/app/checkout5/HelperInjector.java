/*
 * Static setters that supply a CardVerifyAmountDialog with an event tracker, stored in oxxolytics,
 * and a view-model factory; each overwrites its field without any check.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

public final class HelperInjector {

    public static void injectDispatcher(CardVerifyAmountDialog instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectViewModelFactory(CardVerifyAmountDialog instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
