package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import gifting.GetGiftHistoryUseCase;
import gifting.RedeemGiftUseCase;

import ae.d_2;
import je.a_2;

/**
 * useCaseProvider supplies the GetGiftHistoryUseCase. The constructor, create and newInstance all
 * take history use case, redeem use case, then context.
 */
public final class PaymentFactory implements d_2<GiftHistoryViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextIOProvider;
    public final a_2<RedeemGiftUseCase> redeemGiftUseCaseProvider;
    public final a_2<GetGiftHistoryUseCase> useCaseProvider;

    public PaymentFactory(a_2<GetGiftHistoryUseCase> useCaseProvider, a_2<RedeemGiftUseCase> redeemGiftUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider) {
        this.useCaseProvider = useCaseProvider;
        this.redeemGiftUseCaseProvider = redeemGiftUseCaseProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
    }

    public static PaymentFactory create(a_2<GetGiftHistoryUseCase> useCaseProvider, a_2<RedeemGiftUseCase> redeemGiftUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider) {
        return new PaymentFactory(useCaseProvider, redeemGiftUseCaseProvider, coroutineContextIOProvider);
    }

    /**
     * Every call asks all three fields again and returns a new GiftHistoryViewModel; nothing is
     * cached between calls.
     */
    @Override
    public GiftHistoryViewModel get() {
        return newInstance(useCaseProvider.get(), redeemGiftUseCaseProvider.get(), coroutineContextIOProvider.get());
    }

    public static GiftHistoryViewModel newInstance(GetGiftHistoryUseCase getGiftHistoryUseCase, RedeemGiftUseCase redeemGiftUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new GiftHistoryViewModel(getGiftHistoryUseCase, redeemGiftUseCase, coroutineContextProvider);
    }
}
