/*
 * Static setters that give a TopUpCheckoutFragment an Amplitude client, a ConfigCatManager, a
 * TopUpNavigator, an event tracker and a view-model factory, each stored unchecked in its own
 * field.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.TopUpNavigator;

import com.amplitude.android.Amplitude;

import com.lannenia.mioxxo.utils.ConfigCatManager;

/**
 * TopUpCheckoutFragment is the screen of app.checkout5 that these setters fill. Its
 * five setters are independent assignments.
 */
public final class SettingsInjector {

    /**
     * The method is named for an API service, but it takes the Amplitude instance and writes
     * amplitudeInstance.
     */
    public static void injectApiService(TopUpCheckoutFragment instance, Amplitude apiService) {
        instance.amplitudeInstance = apiService;
    }

    /**
     * The target field is spelled configcatManager here, unlike CouponFragment's configCat.
     */
    public static void injectConfigCat(TopUpCheckoutFragment instance, ConfigCatManager configcat) {
        instance.configcatManager = configcat;
    }

    public static void injectInteractor(TopUpCheckoutFragment instance, TopUpNavigator interactor) {
        instance.navigator = interactor;
    }

    public static void injectDispatcher(TopUpCheckoutFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectViewModelFactory(TopUpCheckoutFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
