/*
 * Static setters that fill a ServiceCheckoutFragment with an Amplitude client, a
 * ServicesNavigator, an event tracker and a view-model factory; each writes one field, so the
 * order of calls is free.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.navigation.ServicesNavigator;

import com.amplitude.android.Amplitude;

public final class ProviderInjector {

    /**
     * Though the method is named for an API service, it takes the Amplitude instance and writes
     * amplitudeInstance.
     */
    public static void injectApiService(ServiceCheckoutFragment instance, Amplitude apiService) {
        instance.amplitudeInstance = apiService;
    }

    public static void injectMapper(ServiceCheckoutFragment instance, ServicesNavigator mapper) {
        instance.navigator = mapper;
    }

    public static void injectDispatcher(ServiceCheckoutFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectViewModelFactory(ServiceCheckoutFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
