/*
 * Dagger factory for ProductDetailViewModel3, built from a ProductDetailUseCase and a
 * CoroutineContextProvider. Each get() resolves both providers and constructs a new instance via
 * newInstance, with no caching between calls.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.productdetail.ProductDetailUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CollectorFactory implements Factory<ProductDetailViewModel3> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<ProductDetailUseCase> productDetailUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second; create() passes them through in
     * that order.
     */
    public CollectorFactory(Provider<ProductDetailUseCase> productDetailUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.productDetailUseCaseProvider = productDetailUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static CollectorFactory create(Provider<ProductDetailUseCase> productDetailUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new CollectorFactory(productDetailUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public ProductDetailViewModel3 get() {
        // The use case is resolved first, then the coroutine context.
        return newInstance(productDetailUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Shared by get() and by callers that already hold both dependencies.
     */
    public static ProductDetailViewModel3 newInstance(ProductDetailUseCase productDetailUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductDetailViewModel3(productDetailUseCase, coroutineContextProvider);
    }
}
