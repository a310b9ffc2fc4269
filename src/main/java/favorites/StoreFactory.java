/*
 * Dagger factory for FavoriteProductsViewModel, which needs a CoroutineContextProvider, a
 * FavoriteProductsManager and a FavoriteProductsDao. The constructor and create() store a provider
 * for each. get() resolves all three and passes them to newInstance, building a new view model on
 * every call with nothing cached.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.dao.FavoriteProductsDao;
import app.products.FavoriteProductsManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoreFactory implements Factory<FavoriteProductsViewModel> {
    public final Provider<FavoriteProductsManager> favoriteProductsManagerProvider;
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<FavoriteProductsDao> productsDaoProvider;

    /**
     * The order is coroutine context, manager, DAO, which differs from the field declaration
     * order; create(), get() and newInstance all follow this parameter order.
     */
    public StoreFactory(Provider<CoroutineContextProvider> ioCoroutineContextProvider, Provider<FavoriteProductsManager> favoriteProductsManagerProvider, Provider<FavoriteProductsDao> productsDaoProvider) {
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
        this.favoriteProductsManagerProvider = favoriteProductsManagerProvider;
        this.productsDaoProvider = productsDaoProvider;
    }

    public static StoreFactory create(Provider<CoroutineContextProvider> ioCoroutineContextProvider, Provider<FavoriteProductsManager> favoriteProductsManagerProvider, Provider<FavoriteProductsDao> productsDaoProvider) {
        return new StoreFactory(ioCoroutineContextProvider, favoriteProductsManagerProvider, productsDaoProvider);
    }

    @Override
    public FavoriteProductsViewModel get() {
        // Each provider is queried once per call, left to right, coroutine context first.
        return newInstance(ioCoroutineContextProvider.get(), favoriteProductsManagerProvider.get(), productsDaoProvider.get());
    }

    /**
     * Usable directly when all three values are already resolved.
     */
    public static FavoriteProductsViewModel newInstance(CoroutineContextProvider coroutineContextProvider, FavoriteProductsManager favoriteProductsManager, FavoriteProductsDao favoriteProductsDao) {
        return new FavoriteProductsViewModel(coroutineContextProvider, favoriteProductsManager, favoriteProductsDao);
    }
}
