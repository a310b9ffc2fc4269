package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.stamps.PromotionsFilter;

import ae.d_2;
import je.a_2;

/**
 * filterUseCaseProvider supplies the PromotionsFilter argument; HomeViewModel takes it before the
 * context.
 */
public final class HistoryListFactory implements d_2<HomeViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextIOProvider;
    public final a_2<PromotionsFilter> filterUseCaseProvider;

    public HistoryListFactory(a_2<PromotionsFilter> filterUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider) {
        this.filterUseCaseProvider = filterUseCaseProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
    }

    public static HistoryListFactory create(a_2<PromotionsFilter> filterUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider) {
        return new HistoryListFactory(filterUseCaseProvider, coroutineContextIOProvider);
    }

    /**
     * Each call asks both fields again and returns a new HomeViewModel; this class caches nothing.
     */
    @Override
    public HomeViewModel get() {
        return newInstance(filterUseCaseProvider.get(), coroutineContextIOProvider.get());
    }

    public static HomeViewModel newInstance(PromotionsFilter promotionsFilter, CoroutineContextProvider coroutineContextProvider) {
        return new HomeViewModel(promotionsFilter, coroutineContextProvider);
    }
}
