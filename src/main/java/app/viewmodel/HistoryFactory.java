/*
 * Dagger factory for CouponsViewModel, built from a StoreCouponInteractor and a
 * CoroutineContextProvider. Each get() pulls one value from each stored provider and constructs a
 * new view model via newInstance, so repeated calls give distinct instances.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.valnerel.StoreCouponInteractor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryFactory implements Factory<CouponsViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    public final Provider<StoreCouponInteractor> provideStoreCouponUseCaseProvider;

    /**
     * Interactor provider first, coroutine context provider second, matching the CouponsViewModel
     * constructor.
     */
    public HistoryFactory(Provider<StoreCouponInteractor> provideStoreCouponUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        this.provideStoreCouponUseCaseProvider = provideStoreCouponUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static HistoryFactory create(Provider<StoreCouponInteractor> provideStoreCouponUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        return new HistoryFactory(provideStoreCouponUseCaseProvider, coroutineContextProvider);
    }

    @Override
    public CouponsViewModel get() {
        // The interactor is resolved before the coroutine context on every call.
        return newInstance(provideStoreCouponUseCaseProvider.get(), coroutineContextProvider.get());
    }

    /**
     * Lets callers with resolved dependencies skip the providers entirely.
     */
    public static CouponsViewModel newInstance(StoreCouponInteractor storeCouponInteractor, CoroutineContextProvider coroutineContextProvider) {
        return new CouponsViewModel(storeCouponInteractor, coroutineContextProvider);
    }
}
