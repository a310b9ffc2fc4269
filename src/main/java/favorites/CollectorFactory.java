package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.productdetail.ProductDetailUseCase;

import ae.d_2;
import je.a_2;

/**
 * ProductDetailViewModel3 needs only the detail use case and the context, unlike
 * ProductDetailViewModel2, which HandlerFactory builds.
 */
public final class CollectorFactory implements d_2<ProductDetailViewModel3> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<ProductDetailUseCase> productDetailUseCaseProvider;

    public CollectorFactory(a_2<ProductDetailUseCase> productDetailUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.productDetailUseCaseProvider = productDetailUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static CollectorFactory create(a_2<ProductDetailUseCase> productDetailUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new CollectorFactory(productDetailUseCaseProvider, ioCoroutineContextProvider);
    }

    /**
     * Both fields are asked again on every call, detail use case first, and a new view model
     * results.
     */
    @Override
    public ProductDetailViewModel3 get() {
        return newInstance(productDetailUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static ProductDetailViewModel3 newInstance(ProductDetailUseCase productDetailUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductDetailViewModel3(productDetailUseCase, coroutineContextProvider);
    }
}
