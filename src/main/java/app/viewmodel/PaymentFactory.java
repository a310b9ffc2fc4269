/*
 * Dagger factory for GiftHistoryViewModel, which needs a GetGiftHistoryUseCase, a
 * RedeemGiftUseCase and a CoroutineContextProvider. Each get() resolves all three stored providers
 * and passes them to newInstance, constructing a new view model per call with no caching.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import gifting.GetGiftHistoryUseCase;
import gifting.RedeemGiftUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentFactory implements Factory<GiftHistoryViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextIOProvider;
    public final Provider<RedeemGiftUseCase> redeemGiftUseCaseProvider;
    /**
     * Holds the GetGiftHistoryUseCase provider despite its generic name; it is the first
     * constructor argument.
     */
    public final Provider<GetGiftHistoryUseCase> useCaseProvider;

    /**
     * The order is history use case, redeem use case, coroutine context; create(), get() and
     * newInstance all use it.
     */
    public PaymentFactory(Provider<GetGiftHistoryUseCase> useCaseProvider, Provider<RedeemGiftUseCase> redeemGiftUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider) {
        this.useCaseProvider = useCaseProvider;
        this.redeemGiftUseCaseProvider = redeemGiftUseCaseProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
    }

    public static PaymentFactory create(Provider<GetGiftHistoryUseCase> useCaseProvider, Provider<RedeemGiftUseCase> redeemGiftUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider) {
        return new PaymentFactory(useCaseProvider, redeemGiftUseCaseProvider, coroutineContextIOProvider);
    }

    @Override
    public GiftHistoryViewModel get() {
        // Providers resolve left to right, once each per call.
        return newInstance(useCaseProvider.get(), redeemGiftUseCaseProvider.get(), coroutineContextIOProvider.get());
    }

    public static GiftHistoryViewModel newInstance(GetGiftHistoryUseCase getGiftHistoryUseCase, RedeemGiftUseCase redeemGiftUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new GiftHistoryViewModel(getGiftHistoryUseCase, redeemGiftUseCase, coroutineContextProvider);
    }
}
