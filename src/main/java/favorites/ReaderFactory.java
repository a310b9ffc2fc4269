/*
 * Dagger factory for ProductByCategoryViewModel, built from a ProductByCategoryUseCase and a
 * CoroutineContextProvider. Each get() asks both stored providers for a value and passes them to
 * newInstance, so a new view model is built on every call.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.ProductByCategoryUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderFactory implements Factory<ProductByCategoryViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<ProductByCategoryUseCase> provideProductByCategoryUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second; create() keeps that order.
     */
    public ReaderFactory(Provider<ProductByCategoryUseCase> provideProductByCategoryUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideProductByCategoryUseCaseProvider = provideProductByCategoryUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ReaderFactory create(Provider<ProductByCategoryUseCase> provideProductByCategoryUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ReaderFactory(provideProductByCategoryUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public ProductByCategoryViewModel get() {
        // Providers are queried left to right, once each per call.
        return newInstance(provideProductByCategoryUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Usable directly with resolved values, bypassing the providers.
     */
    public static ProductByCategoryViewModel newInstance(ProductByCategoryUseCase productByCategoryUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductByCategoryViewModel(productByCategoryUseCase, coroutineContextProvider);
    }
}
