/*
 * Dagger factory for ProductDetailViewModel2, which depends on a ProductDetailUseCase, a
 * ProductsUseCase and a CoroutineContextProvider. The constructor and create() store one provider
 * for each. get() resolves all three and passes them to newInstance, which constructs a new view
 * model every time.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.productdetail.ProductDetailUseCase;
import app.products.ProductsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandlerFactory implements Factory<ProductDetailViewModel2> {
    public final Provider<CoroutineContextProvider> eCoroutineContextProvider;
    public final Provider<ProductDetailUseCase> productDetailUseCaseProvider;
    public final Provider<ProductsUseCase> productsUseCaseProvider;

    /**
     * The order is detail use case, products use case, coroutine context; this differs from the
     * field declaration order, and create(), get() and newInstance all follow the parameter order.
     */
    public HandlerFactory(Provider<ProductDetailUseCase> productDetailUseCaseProvider, Provider<ProductsUseCase> productsUseCaseProvider, Provider<CoroutineContextProvider> eCoroutineContextProvider) {
        this.productDetailUseCaseProvider = productDetailUseCaseProvider;
        this.productsUseCaseProvider = productsUseCaseProvider;
        this.eCoroutineContextProvider = eCoroutineContextProvider;
    }

    public static HandlerFactory create(Provider<ProductDetailUseCase> productDetailUseCaseProvider, Provider<ProductsUseCase> productsUseCaseProvider, Provider<CoroutineContextProvider> eCoroutineContextProvider) {
        return new HandlerFactory(productDetailUseCaseProvider, productsUseCaseProvider, eCoroutineContextProvider);
    }

    @Override
    public ProductDetailViewModel2 get() {
        // Providers resolve left to right, once each per call.
        return newInstance(productDetailUseCaseProvider.get(), productsUseCaseProvider.get(), eCoroutineContextProvider.get());
    }

    /**
     * Callable directly when the three values are already resolved.
     */
    public static ProductDetailViewModel2 newInstance(ProductDetailUseCase productDetailUseCase, ProductsUseCase productsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductDetailViewModel2(productDetailUseCase, productsUseCase, coroutineContextProvider);
    }
}
