/*
 * Dagger factory for UserProfileViewModel with five dependencies: a UserProfileFetcher, a
 * CoroutineContextProvider, AppPreferences, an EventTracker and a ConfigCatManager. The
 * constructor and create() store one provider per dependency. get() resolves each one once and
 * passes the results to newInstance, which constructs a new UserProfileViewModel. No instance is
 * cached, so each get() yields a separate view model.
 */
package app.viewmodel;

import com.lannenia.mioxxo.utils.ConfigCatManager;

import app.analytics3.EventTracker;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.UserProfileFetcher;
import app.session.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * As the constructor shows, the fields instanceProvider and tagProvider hold the AppPreferences
 * and EventTracker providers.
 */
public final class ConfigViewModelFactory implements Factory<UserProfileViewModel> {
    public final Provider<ConfigCatManager> configCatManagerProvider;
    public final Provider<AppPreferences> instanceProvider;
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<UserProfileFetcher> provideUserProfileFetcherProvider;
    public final Provider<EventTracker> tagProvider;

    /**
     * The order is fetcher, coroutine context, preferences, tracker, config manager; create(),
     * get() and newInstance use the same order.
     */
    public ConfigViewModelFactory(Provider<UserProfileFetcher> provideUserProfileFetcherProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider, Provider<AppPreferences> instanceProvider, Provider<EventTracker> tagProvider, Provider<ConfigCatManager> configCatManagerProvider) {
        this.provideUserProfileFetcherProvider = provideUserProfileFetcherProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
        this.instanceProvider = instanceProvider;
        this.tagProvider = tagProvider;
        this.configCatManagerProvider = configCatManagerProvider;
    }

    public static ConfigViewModelFactory create(Provider<UserProfileFetcher> provideUserProfileFetcherProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider, Provider<AppPreferences> instanceProvider, Provider<EventTracker> tagProvider, Provider<ConfigCatManager> configCatManagerProvider) {
        return new ConfigViewModelFactory(provideUserProfileFetcherProvider, ioCoroutineContextProvider, instanceProvider, tagProvider, configCatManagerProvider);
    }

    @Override
    public UserProfileViewModel get() {
        // Each provider's get() runs once per call, left to right; a provider that throws stops
        // construction before the later providers are queried.
        return newInstance(provideUserProfileFetcherProvider.get(), ioCoroutineContextProvider.get(), instanceProvider.get(), tagProvider.get(), configCatManagerProvider.get());
    }

    public static UserProfileViewModel newInstance(UserProfileFetcher userProfileFetcher, CoroutineContextProvider coroutineContextProvider, AppPreferences appPreferences, EventTracker eventTracker, ConfigCatManager configCatManager) {
        return new UserProfileViewModel(userProfileFetcher, coroutineContextProvider, appPreferences, eventTracker, configCatManager);
    }
}
