/*
 * Dagger factory for ReferredViewModel, built from a RepoHolder and a CoroutineContextProvider.
 * Each get() resolves both stored providers and passes them to newInstance, yielding a new
 * instance per call.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.referred.domain.RepoHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileFactory implements Factory<ReferredViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    /**
     * Supplies the RepoHolder, which is the first constructor argument of ReferredViewModel.
     */
    public final Provider<RepoHolder> referredUseCaseProvider;

    /**
     * RepoHolder provider first, coroutine context provider second; create() forwards them in this
     * order.
     */
    public ProfileFactory(Provider<RepoHolder> referredUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.referredUseCaseProvider = referredUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ProfileFactory create(Provider<RepoHolder> referredUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ProfileFactory(referredUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public ReferredViewModel get() {
        return newInstance(referredUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Direct path for values that are already resolved.
     */
    public static ReferredViewModel newInstance(RepoHolder repoHolder, CoroutineContextProvider coroutineContextProvider) {
        return new ReferredViewModel(repoHolder, coroutineContextProvider);
    }
}
