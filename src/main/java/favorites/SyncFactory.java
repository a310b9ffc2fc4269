/*
 * Dagger factory for ProductCategoriesViewModel, built from a ProductCategoriesUseCase and a
 * CoroutineContextProvider. Each get() resolves both stored providers and passes them to
 * newInstance, producing a new view model per call.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.ProductCategoriesUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncFactory implements Factory<ProductCategoriesViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<ProductCategoriesUseCase> provideCategoriesUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second; create() forwards them in that
     * order.
     */
    public SyncFactory(Provider<ProductCategoriesUseCase> provideCategoriesUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideCategoriesUseCaseProvider = provideCategoriesUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static SyncFactory create(Provider<ProductCategoriesUseCase> provideCategoriesUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new SyncFactory(provideCategoriesUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public ProductCategoriesViewModel get() {
        // The use case is resolved before the coroutine context, once each per call.
        return newInstance(provideCategoriesUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Direct path for callers that already hold both values.
     */
    public static ProductCategoriesViewModel newInstance(ProductCategoriesUseCase productCategoriesUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductCategoriesViewModel(productCategoriesUseCase, coroutineContextProvider);
    }
}
