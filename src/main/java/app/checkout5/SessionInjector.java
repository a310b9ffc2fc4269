/*
 * Static setters that fill a TopUpPhoneFragment with a TopUpNavigator, a view-model factory and an
 * event tracker; that tracker goes to the field analytics, not oxxolytics as in the other
 * app.checkout5 setters.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.TopUpNavigator;

public final class SessionInjector {

    public static void injectDispatcher(TopUpPhoneFragment instance, EventTracker dispatcher) {
        instance.analytics = dispatcher;
    }

    public static void injectInteractor(TopUpPhoneFragment instance, TopUpNavigator interactor) {
        instance.topUpFlowNavigator = interactor;
    }

    public static void injectViewModelFactory(TopUpPhoneFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
