/*
 * Dagger factory for ProgressViewModel, whose only dependency is a CoroutineContextProvider. Each
 * get() resolves the stored provider and constructs a new view model through newInstance.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferenceFactory implements Factory<ProgressViewModel> {
    public final Provider<CoroutineContextProvider> coroutineIOContextProvider;

    public PreferenceFactory(Provider<CoroutineContextProvider> provider) {
        this.coroutineIOContextProvider = provider;
    }

    public static PreferenceFactory create(Provider<CoroutineContextProvider> provider) {
        return new PreferenceFactory(provider);
    }

    @Override
    public ProgressViewModel get() {
        return newInstance(coroutineIOContextProvider.get());
    }

    /**
     * Also callable directly with a coroutine context that is already resolved; no provider is
     * involved on this path.
     */
    public static ProgressViewModel newInstance(CoroutineContextProvider coroutineContextProvider) {
        return new ProgressViewModel(coroutineContextProvider);
    }
}
