/*
 * Dagger factory for ProductsViewModel, which depends on a ProductDao, a ProductsUseCase and a
 * CoroutineContextProvider. Each get() resolves all three stored providers and hands them to
 * newInstance, which constructs a new view model on every call.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.dao.ProductDao;
import app.products.ProductsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WriterFactory implements Factory<ProductsViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<ProductDao> productDaoProvider;
    public final Provider<ProductsUseCase> productsUseCaseProvider;

    /**
     * The order is DAO, use case, coroutine context, which differs from the field declaration
     * order; create(), get() and newInstance all follow the parameter order.
     */
    public WriterFactory(Provider<ProductDao> productDaoProvider, Provider<ProductsUseCase> productsUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.productDaoProvider = productDaoProvider;
        this.productsUseCaseProvider = productsUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static WriterFactory create(Provider<ProductDao> productDaoProvider, Provider<ProductsUseCase> productsUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new WriterFactory(productDaoProvider, productsUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public ProductsViewModel get() {
        // Providers are queried left to right, DAO first, once each per call.
        return newInstance(productDaoProvider.get(), productsUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Usable directly when the three values are already resolved.
     */
    public static ProductsViewModel newInstance(ProductDao productDao, ProductsUseCase productsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductsViewModel(productDao, productsUseCase, coroutineContextProvider);
    }
}
