/*
 * Dagger factory for ProductDetailViewModel, built from a BpoProductsUseCase and a
 * CoroutineContextProvider. Each get() resolves both providers and hands them to newInstance,
 * which constructs a new view model per call.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.delivery2.BpoProductsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ProductDetailViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    public final Provider<BpoProductsUseCase> provideBpoProductsUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second, matching create() and
     * newInstance.
     */
    public RepositoryFactory(Provider<BpoProductsUseCase> provideBpoProductsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        this.provideBpoProductsUseCaseProvider = provideBpoProductsUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static RepositoryFactory create(Provider<BpoProductsUseCase> provideBpoProductsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        return new RepositoryFactory(provideBpoProductsUseCaseProvider, coroutineContextProvider);
    }

    @Override
    public ProductDetailViewModel get() {
        // The use case is resolved first, then the coroutine context, once each per call.
        return newInstance(provideBpoProductsUseCaseProvider.get(), coroutineContextProvider.get());
    }

    /**
     * Direct construction path for callers that already hold both dependencies.
     */
    public static ProductDetailViewModel newInstance(BpoProductsUseCase bpoProductsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductDetailViewModel(bpoProductsUseCase, coroutineContextProvider);
    }
}
