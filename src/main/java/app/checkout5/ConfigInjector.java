/*
 * Static setters that give a CouponFragment its ConfigCatManager, an event tracker in oxxolytics
 * and a view-model factory, each by a single field assignment with no checks, where a later call
 * replaces the earlier value.
 */
package app.checkout5;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;

import com.lannenia.mioxxo.utils.ConfigCatManager;

public final class ConfigInjector {

    public static void injectConfigCat(CouponFragment instance, ConfigCatManager configCat) {
        instance.configCat = configCat;
    }

    public static void injectDispatcher(CouponFragment instance, EventTracker dispatcher) {
        instance.oxxolytics = dispatcher;
    }

    public static void injectViewModelFactory(CouponFragment instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

}
