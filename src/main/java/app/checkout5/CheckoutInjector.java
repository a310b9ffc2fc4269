/*
 * Static setters that place a TopUpNavigator, preferences and a view-model factory into a
 * TopUpReceiptFragment; none reads another field, so they can run in any order and a repeat call
 * replaces the earlier value.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.navigation.TopUpNavigator;
import app.session.AppPreferences;

public final class CheckoutInjector {

    public static void injectInteractor(TopUpReceiptFragment instance, TopUpNavigator interactor) {
        instance.navigator = interactor;
    }

    public static void injectRouter(TopUpReceiptFragment instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectViewModelFactory(TopUpReceiptFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
