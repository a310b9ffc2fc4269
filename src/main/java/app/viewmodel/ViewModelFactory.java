/*
 * Dagger factory for RewardViewModel, whose only dependency is a CoroutineContextProvider. On
 * every call, get() resolves the stored provider and builds a new view model through newInstance.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory<RewardViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;

    public ViewModelFactory(Provider<CoroutineContextProvider> provider) {
        this.coroutineContextProvider = provider;
    }

    public static ViewModelFactory create(Provider<CoroutineContextProvider> provider) {
        return new ViewModelFactory(provider);
    }

    @Override
    public RewardViewModel get() {
        return newInstance(coroutineContextProvider.get());
    }

    /**
     * Direct construction for callers that already hold a coroutine context.
     */
    public static RewardViewModel newInstance(CoroutineContextProvider coroutineContextProvider) {
        return new RewardViewModel(coroutineContextProvider);
    }
}
