/*
 * Dagger factory for HomeViewModel, whose dependencies are a PromotionsFilter and a
 * CoroutineContextProvider. Each get() resolves both providers and constructs a new HomeViewModel
 * through newInstance, with no caching.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.stamps.PromotionsFilter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryListFactory implements Factory<HomeViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextIOProvider;
    public final Provider<PromotionsFilter> filterUseCaseProvider;

    /**
     * The filter provider comes first and the coroutine context provider second; create() keeps
     * this order.
     */
    public HistoryListFactory(Provider<PromotionsFilter> filterUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider) {
        this.filterUseCaseProvider = filterUseCaseProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
    }

    public static HistoryListFactory create(Provider<PromotionsFilter> filterUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider) {
        return new HistoryListFactory(filterUseCaseProvider, coroutineContextIOProvider);
    }

    @Override
    public HomeViewModel get() {
        return newInstance(filterUseCaseProvider.get(), coroutineContextIOProvider.get());
    }

    /**
     * Shared construction step for get() and for callers that already hold both values.
     */
    public static HomeViewModel newInstance(PromotionsFilter promotionsFilter, CoroutineContextProvider coroutineContextProvider) {
        return new HomeViewModel(promotionsFilter, coroutineContextProvider);
    }
}
