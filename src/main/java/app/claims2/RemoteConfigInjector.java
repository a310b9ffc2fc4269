/*
 * Static setters that fill a FaqCategoriesFragment's navigator, EventTracker,
 * FirebaseRemoteConfig, AppPreferences and view model factory fields. Each one writes its argument
 * straight into one field, without validation.
 */
package app.claims2;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics3.EventTracker;

import app.session.AppPreferences;

import app.moreabout.MoreAboutNavigator;

public final class RemoteConfigInjector {
    public static void setSessionBroker(FaqCategoriesFragment instance, MoreAboutNavigator infrastructureProvider) {
        instance.navigator = infrastructureProvider;
    }

    public static void setRepository(FaqCategoriesFragment instance, EventTracker getSocialContent) {
        instance.oxxolytics = getSocialContent;
    }

    /**
     * Stores the remote config instance in the fragment's remoteConfig field.
     */
    public static void setRemoteConfig(FaqCategoriesFragment instance, FirebaseRemoteConfig faqsCategories) {
        instance.remoteConfig = faqsCategories;
    }

    /**
     * Stores the AppPreferences in the fragment's session field.
     */
    public static void setCacheManager(FaqCategoriesFragment instance, AppPreferences cacheManager) {
        instance.session = cacheManager;
    }

    public static void setViewModelFactory(FaqCategoriesFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
