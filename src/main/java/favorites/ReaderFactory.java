package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.ProductByCategoryUseCase;

import ae.d_2;
import je.a_2;

/**
 * Builds a new ProductByCategoryViewModel per get(). The use case precedes the context in the
 * constructor, create and newInstance alike.
 */
public final class ReaderFactory implements d_2<ProductByCategoryViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<ProductByCategoryUseCase> provideProductByCategoryUseCaseProvider;

    public ReaderFactory(a_2<ProductByCategoryUseCase> provideProductByCategoryUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideProductByCategoryUseCaseProvider = provideProductByCategoryUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ReaderFactory create(a_2<ProductByCategoryUseCase> provideProductByCategoryUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ReaderFactory(provideProductByCategoryUseCaseProvider, ioCoroutineContextProvider);
    }

    /**
     * Both fields are asked afresh on every call, so any sharing between results rests entirely
     * with them.
     */
    @Override
    public ProductByCategoryViewModel get() {
        return newInstance(provideProductByCategoryUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static ProductByCategoryViewModel newInstance(ProductByCategoryUseCase productByCategoryUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductByCategoryViewModel(productByCategoryUseCase, coroutineContextProvider);
    }
}
