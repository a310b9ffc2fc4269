package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;

import ae.d_2;

import je.a_2;

/**
 * Produces a new LoadingViewModel per get(). Its only dependency is the coroutine context
 * provider.
 */
public final class RepositoryFactory implements d_2<LoadingViewModel> {
    public final a_2<CoroutineContextProvider> contextProvider;

    public RepositoryFactory(a_2<CoroutineContextProvider> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static RepositoryFactory create(
            a_2<CoroutineContextProvider> contextProvider) {
        return new RepositoryFactory(contextProvider);
    }

    public static LoadingViewModel newInstance(CoroutineContextProvider contextProvider) {
        return new LoadingViewModel(contextProvider);
    }

    @Override
    public LoadingViewModel get() {
        return newInstance(contextProvider.get());
    }
}
