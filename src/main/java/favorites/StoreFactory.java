package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.dao.FavoriteProductsDao;
import app.products.FavoriteProductsManager;

import ae.d_2;
import je.a_2;

/**
 * Creates a new FavoriteProductsViewModel per get(). It needs the manager and the DAO together,
 * and the context comes first in every signature.
 */
public final class StoreFactory implements d_2<FavoriteProductsViewModel> {
    public final a_2<FavoriteProductsManager> favoriteProductsManagerProvider;
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<FavoriteProductsDao> productsDaoProvider;

    public StoreFactory(a_2<CoroutineContextProvider> ioCoroutineContextProvider, a_2<FavoriteProductsManager> favoriteProductsManagerProvider, a_2<FavoriteProductsDao> productsDaoProvider) {
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
        this.favoriteProductsManagerProvider = favoriteProductsManagerProvider;
        this.productsDaoProvider = productsDaoProvider;
    }

    public static StoreFactory create(a_2<CoroutineContextProvider> ioCoroutineContextProvider, a_2<FavoriteProductsManager> favoriteProductsManagerProvider, a_2<FavoriteProductsDao> productsDaoProvider) {
        return new StoreFactory(ioCoroutineContextProvider, favoriteProductsManagerProvider, productsDaoProvider);
    }

    /**
     * All three fields are asked again on each call, in context, manager, DAO order; the class
     * keeps no instance of its own.
     */
    @Override
    public FavoriteProductsViewModel get() {
        return newInstance(ioCoroutineContextProvider.get(), favoriteProductsManagerProvider.get(), productsDaoProvider.get());
    }

    public static FavoriteProductsViewModel newInstance(CoroutineContextProvider coroutineContextProvider, FavoriteProductsManager favoriteProductsManager, FavoriteProductsDao favoriteProductsDao) {
        return new FavoriteProductsViewModel(coroutineContextProvider, favoriteProductsManager, favoriteProductsDao);
    }
}
