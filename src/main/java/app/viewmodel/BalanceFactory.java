/*
 * Dagger factory for HomeScreenViewModel, built from a StampsUseCase and a
 * CoroutineContextProvider. Each get() resolves both providers and constructs a new instance via
 * newInstance, with no caching between calls.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.stamps.StampsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BalanceFactory implements Factory<HomeScreenViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    public final Provider<StampsUseCase> provideStampsUseCaseProvider;

    /**
     * Argument order is use case, then coroutine context, matching newInstance and the
     * HomeScreenViewModel constructor.
     */
    public BalanceFactory(Provider<StampsUseCase> provideStampsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        this.provideStampsUseCaseProvider = provideStampsUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static BalanceFactory create(Provider<StampsUseCase> provideStampsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        return new BalanceFactory(provideStampsUseCaseProvider, coroutineContextProvider);
    }

    @Override
    public HomeScreenViewModel get() {
        // The use case provider is queried before the coroutine context provider, following Java's
        // left-to-right argument evaluation.
        return newInstance(provideStampsUseCaseProvider.get(), coroutineContextProvider.get());
    }

    public static HomeScreenViewModel newInstance(StampsUseCase stampsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new HomeScreenViewModel(stampsUseCase, coroutineContextProvider);
    }
}
