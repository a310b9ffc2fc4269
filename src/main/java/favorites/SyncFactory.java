package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.ProductCategoriesUseCase;

import ae.d_2;
import je.a_2;

/**
 * Each get() builds a new ProductCategoriesViewModel from the current values of both fields; no
 * result is cached.
 */
public final class SyncFactory implements d_2<ProductCategoriesViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<ProductCategoriesUseCase> provideCategoriesUseCaseProvider;

    /**
     * Use case comes first in the constructor, create and newInstance, while the context field is
     * declared first.
     */
    public SyncFactory(a_2<ProductCategoriesUseCase> provideCategoriesUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideCategoriesUseCaseProvider = provideCategoriesUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static SyncFactory create(a_2<ProductCategoriesUseCase> provideCategoriesUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new SyncFactory(provideCategoriesUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public ProductCategoriesViewModel get() {
        return newInstance(provideCategoriesUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static ProductCategoriesViewModel newInstance(ProductCategoriesUseCase productCategoriesUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductCategoriesViewModel(productCategoriesUseCase, coroutineContextProvider);
    }
}
