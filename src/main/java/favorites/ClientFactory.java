package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.FavoriteProductsUseCase;

import ae.d_2;
import je.a_2;

/**
 * Each get() yields a new AddFavoriteViewModel. Context is the first argument here, unlike most
 * sibling factories, which take it last.
 */
public final class ClientFactory implements d_2<AddFavoriteViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<FavoriteProductsUseCase> provideFavoriteProductsUseCaseProvider;

    public ClientFactory(a_2<CoroutineContextProvider> ioCoroutineContextProvider, a_2<FavoriteProductsUseCase> provideFavoriteProductsUseCaseProvider) {
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
        this.provideFavoriteProductsUseCaseProvider = provideFavoriteProductsUseCaseProvider;
    }

    public static ClientFactory create(a_2<CoroutineContextProvider> ioCoroutineContextProvider, a_2<FavoriteProductsUseCase> provideFavoriteProductsUseCaseProvider) {
        return new ClientFactory(ioCoroutineContextProvider, provideFavoriteProductsUseCaseProvider);
    }

    /**
     * Fields are queried on every call, context before use case; nothing is kept between calls.
     */
    @Override
    public AddFavoriteViewModel get() {
        return newInstance(ioCoroutineContextProvider.get(), provideFavoriteProductsUseCaseProvider.get());
    }

    public static AddFavoriteViewModel newInstance(CoroutineContextProvider coroutineContextProvider, FavoriteProductsUseCase favoriteProductsUseCase) {
        return new AddFavoriteViewModel(coroutineContextProvider, favoriteProductsUseCase);
    }
}
