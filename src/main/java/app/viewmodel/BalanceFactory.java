package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.stamps.StampsUseCase;

import ae.d_2;
import je.a_2;

/**
 * provideStampsUseCaseProvider supplies the StampsUseCase argument; HomeScreenViewModel takes it
 * before the context.
 */
public final class BalanceFactory implements d_2<HomeScreenViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<StampsUseCase> provideStampsUseCaseProvider;

    public BalanceFactory(a_2<StampsUseCase> provideStampsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        this.provideStampsUseCaseProvider = provideStampsUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static BalanceFactory create(a_2<StampsUseCase> provideStampsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        return new BalanceFactory(provideStampsUseCaseProvider, coroutineContextProvider);
    }

    /**
     * Each call asks both fields again and returns a new HomeScreenViewModel; nothing is cached.
     */
    @Override
    public HomeScreenViewModel get() {
        return newInstance(provideStampsUseCaseProvider.get(), coroutineContextProvider.get());
    }

    public static HomeScreenViewModel newInstance(StampsUseCase stampsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new HomeScreenViewModel(stampsUseCase, coroutineContextProvider);
    }
}
