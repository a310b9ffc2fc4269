package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.referred.domain.RepoHolder;

import ae.d_2;
import je.a_2;

/**
 * referredUseCaseProvider is the source of the RepoHolder argument; ReferredViewModel takes it
 * before the context.
 */
public final class ProfileFactory implements d_2<ReferredViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<RepoHolder> referredUseCaseProvider;

    public ProfileFactory(a_2<RepoHolder> referredUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.referredUseCaseProvider = referredUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ProfileFactory create(a_2<RepoHolder> referredUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ProfileFactory(referredUseCaseProvider, ioCoroutineContextProvider);
    }

    /**
     * Each call asks both fields again and returns a new view model; no result is cached.
     */
    @Override
    public ReferredViewModel get() {
        return newInstance(referredUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static ReferredViewModel newInstance(RepoHolder repoHolder, CoroutineContextProvider coroutineContextProvider) {
        return new ReferredViewModel(repoHolder, coroutineContextProvider);
    }
}
