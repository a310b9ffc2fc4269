package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.valnerel.StoreCouponInteractor;

import ae.d_2;
import je.a_2;

/**
 * provideStoreCouponUseCaseProvider supplies the StoreCouponInteractor argument, which
 * CouponsViewModel takes before the context.
 */
public final class HistoryFactory implements d_2<CouponsViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<StoreCouponInteractor> provideStoreCouponUseCaseProvider;

    public HistoryFactory(a_2<StoreCouponInteractor> provideStoreCouponUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        this.provideStoreCouponUseCaseProvider = provideStoreCouponUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static HistoryFactory create(a_2<StoreCouponInteractor> provideStoreCouponUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        return new HistoryFactory(provideStoreCouponUseCaseProvider, coroutineContextProvider);
    }

    /**
     * Both fields are queried on every call and a new CouponsViewModel is built. This class caches
     * nothing, so any sharing rests with the fields.
     */
    @Override
    public CouponsViewModel get() {
        return newInstance(provideStoreCouponUseCaseProvider.get(), coroutineContextProvider.get());
    }

    public static CouponsViewModel newInstance(StoreCouponInteractor storeCouponInteractor, CoroutineContextProvider coroutineContextProvider) {
        return new CouponsViewModel(storeCouponInteractor, coroutineContextProvider);
    }
}
