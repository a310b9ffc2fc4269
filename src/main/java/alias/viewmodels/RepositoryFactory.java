/*
 * Creates LoadingViewModel instances for Dagger from a single CoroutineContextProvider provider.
 * Each get() resolves that provider and passes the result to the view model constructor.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<LoadingViewModel> {
    public final Provider<CoroutineContextProvider> contextProvider;

    public RepositoryFactory(Provider<CoroutineContextProvider> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static RepositoryFactory create(
            Provider<CoroutineContextProvider> contextProvider) {
        return new RepositoryFactory(contextProvider);
    }

    /**
     * Builds the view model from a coroutine context provider that has already been resolved.
     */
    public static LoadingViewModel newInstance(CoroutineContextProvider contextProvider) {
        return new LoadingViewModel(contextProvider);
    }

    @Override
    public LoadingViewModel get() {
        // Creates a new view model on each call.
        return newInstance(contextProvider.get());
    }
}
