package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.dao.ProductDao;
import app.products.ProductsUseCase;

import ae.d_2;
import je.a_2;

/**
 * Each get() returns a new ProductsViewModel that takes a ProductDao as well as the use case; the
 * DAO is always the first argument.
 */
public final class WriterFactory implements d_2<ProductsViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<ProductDao> productDaoProvider;
    public final a_2<ProductsUseCase> productsUseCaseProvider;

    public WriterFactory(a_2<ProductDao> productDaoProvider, a_2<ProductsUseCase> productsUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.productDaoProvider = productDaoProvider;
        this.productsUseCaseProvider = productsUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static WriterFactory create(a_2<ProductDao> productDaoProvider, a_2<ProductsUseCase> productsUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new WriterFactory(productDaoProvider, productsUseCaseProvider, ioCoroutineContextProvider);
    }

    /**
     * Fields are queried DAO, use case, context on every call; the factory itself caches nothing.
     */
    @Override
    public ProductsViewModel get() {
        return newInstance(productDaoProvider.get(), productsUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static ProductsViewModel newInstance(ProductDao productDao, ProductsUseCase productsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductsViewModel(productDao, productsUseCase, coroutineContextProvider);
    }
}
