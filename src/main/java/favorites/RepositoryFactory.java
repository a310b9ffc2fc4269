package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.delivery2.BpoProductsUseCase;

import ae.d_2;
import je.a_2;

/**
 * Builds a new ProductDetailViewModel on each get(). Whether results share the use case and
 * context depends on what the two fields return.
 */
public final class RepositoryFactory implements d_2<ProductDetailViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<BpoProductsUseCase> provideBpoProductsUseCaseProvider;

    public RepositoryFactory(a_2<BpoProductsUseCase> provideBpoProductsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        this.provideBpoProductsUseCaseProvider = provideBpoProductsUseCaseProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static RepositoryFactory create(a_2<BpoProductsUseCase> provideBpoProductsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        return new RepositoryFactory(provideBpoProductsUseCaseProvider, coroutineContextProvider);
    }

    /**
     * Arguments are fetched use case first, then context, following newInstance rather than field
     * order.
     */
    @Override
    public ProductDetailViewModel get() {
        return newInstance(provideBpoProductsUseCaseProvider.get(), coroutineContextProvider.get());
    }

    public static ProductDetailViewModel newInstance(BpoProductsUseCase bpoProductsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductDetailViewModel(bpoProductsUseCase, coroutineContextProvider);
    }
}
