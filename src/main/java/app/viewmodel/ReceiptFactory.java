package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.stamps.RewardsUseCase;

import ae.d_2;
import je.a_2;

/**
 * stampsUseCaseProvider supplies a RewardsUseCase, not a StampsUseCase; RewardsViewModel takes it
 * before the context.
 */
public final class ReceiptFactory implements d_2<RewardsViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<RewardsUseCase> stampsUseCaseProvider;

    public ReceiptFactory(a_2<RewardsUseCase> stampsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        this.stampsUseCaseProvider = stampsUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static ReceiptFactory create(a_2<RewardsUseCase> stampsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        return new ReceiptFactory(stampsUseCaseProvider, coroutineContextProvider);
    }

    /**
     * Both fields are asked again per call and a new RewardsViewModel is built; nothing is cached.
     */
    @Override
    public RewardsViewModel get() {
        return newInstance(stampsUseCaseProvider.get(), coroutineContextProvider.get());
    }

    public static RewardsViewModel newInstance(RewardsUseCase rewardsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new RewardsViewModel(rewardsUseCase, coroutineContextProvider);
    }
}
