package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.TopUpNavigator;

import com.amplitude.android.Amplitude;

import com.lannenia.mioxxo.utils.ConfigCatManager;

/**
 * Analytics here resolves to a class in app.checkout5, since no Analytics type is imported. Its
 * five setters are independent assignments.
 */
public final class SettingsInjector {

    /**
     * The apiService argument is stored in amplitudeInstance, and configcat below goes into
     * configcatManager.
     */
    public static void injectApiService(Analytics instance, Amplitude apiService) {
        instance.amplitudeInstance = apiService;
    }

    public static void injectConfigCat(Analytics instance, ConfigCatManager configcat) {
        instance.configcatManager = configcat;
    }

    public static void injectInteractor(Analytics instance, TopUpNavigator interactor) {
        instance.navigator = interactor;
    }

    public static void injectDispatcher(Analytics instance, EventTracker dispatcher) {
        instance.eventTracker = dispatcher;
    }

    public static void injectViewModelFactory(Analytics instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
