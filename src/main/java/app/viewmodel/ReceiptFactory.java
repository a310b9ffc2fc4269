/*
 * Dagger factory for RewardsViewModel. It stores a RewardsUseCase provider and a
 * CoroutineContextProvider provider, and each get() resolves both and builds a new view model via
 * newInstance.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.stamps.RewardsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReceiptFactory implements Factory<RewardsViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    /**
     * Provides the RewardsUseCase passed to the RewardsViewModel constructor.
     */
    public final Provider<RewardsUseCase> stampsUseCaseProvider;

    /**
     * Use case provider first, coroutine context second, matching newInstance.
     */
    public ReceiptFactory(Provider<RewardsUseCase> stampsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        this.stampsUseCaseProvider = stampsUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static ReceiptFactory create(Provider<RewardsUseCase> stampsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        return new ReceiptFactory(stampsUseCaseProvider, coroutineContextProvider);
    }

    @Override
    public RewardsViewModel get() {
        // The use case is resolved before the coroutine context on every call.
        return newInstance(stampsUseCaseProvider.get(), coroutineContextProvider.get());
    }

    public static RewardsViewModel newInstance(RewardsUseCase rewardsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new RewardsViewModel(rewardsUseCase, coroutineContextProvider);
    }
}
