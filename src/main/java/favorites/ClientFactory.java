/*
 * Dagger factory for AddFavoriteViewModel, built from a CoroutineContextProvider and a
 * FavoriteProductsUseCase. Each get() resolves both stored providers and passes them to
 * newInstance, so every call returns a new view model.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.FavoriteProductsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientFactory implements Factory<AddFavoriteViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<FavoriteProductsUseCase> provideFavoriteProductsUseCaseProvider;

    /**
     * The coroutine context provider comes first and the use case provider second; create() and
     * newInstance follow the same order.
     */
    public ClientFactory(Provider<CoroutineContextProvider> ioCoroutineContextProvider, Provider<FavoriteProductsUseCase> provideFavoriteProductsUseCaseProvider) {
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
        this.provideFavoriteProductsUseCaseProvider = provideFavoriteProductsUseCaseProvider;
    }

    public static ClientFactory create(Provider<CoroutineContextProvider> ioCoroutineContextProvider, Provider<FavoriteProductsUseCase> provideFavoriteProductsUseCaseProvider) {
        return new ClientFactory(ioCoroutineContextProvider, provideFavoriteProductsUseCaseProvider);
    }

    @Override
    public AddFavoriteViewModel get() {
        // Providers are queried left to right, coroutine context first, once each per call.
        return newInstance(ioCoroutineContextProvider.get(), provideFavoriteProductsUseCaseProvider.get());
    }

    public static AddFavoriteViewModel newInstance(CoroutineContextProvider coroutineContextProvider, FavoriteProductsUseCase favoriteProductsUseCase) {
        return new AddFavoriteViewModel(coroutineContextProvider, favoriteProductsUseCase);
    }
}
