package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.productdetail.ProductDetailUseCase;
import app.products.ProductsUseCase;

import ae.d_2;
import je.a_2;

/**
 * Builds ProductDetailViewModel2. Unlike ProductDetailViewModel3, which CollectorFactory builds,
 * it also needs a ProductsUseCase.
 */
public final class HandlerFactory implements d_2<ProductDetailViewModel2> {
    public final a_2<CoroutineContextProvider> eCoroutineContextProvider;
    public final a_2<ProductDetailUseCase> productDetailUseCaseProvider;
    public final a_2<ProductsUseCase> productsUseCaseProvider;

    public HandlerFactory(a_2<ProductDetailUseCase> productDetailUseCaseProvider, a_2<ProductsUseCase> productsUseCaseProvider, a_2<CoroutineContextProvider> eCoroutineContextProvider) {
        this.productDetailUseCaseProvider = productDetailUseCaseProvider;
        this.productsUseCaseProvider = productsUseCaseProvider;
        this.eCoroutineContextProvider = eCoroutineContextProvider;
    }

    public static HandlerFactory create(a_2<ProductDetailUseCase> productDetailUseCaseProvider, a_2<ProductsUseCase> productsUseCaseProvider, a_2<CoroutineContextProvider> eCoroutineContextProvider) {
        return new HandlerFactory(productDetailUseCaseProvider, productsUseCaseProvider, eCoroutineContextProvider);
    }

    /**
     * Every call fetches the detail use case, the products use case and the context in that order
     * and returns a new view model; nothing is cached.
     */
    @Override
    public ProductDetailViewModel2 get() {
        return newInstance(productDetailUseCaseProvider.get(), productsUseCaseProvider.get(), eCoroutineContextProvider.get());
    }

    public static ProductDetailViewModel2 newInstance(ProductDetailUseCase productDetailUseCase, ProductsUseCase productsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new ProductDetailViewModel2(productDetailUseCase, productsUseCase, coroutineContextProvider);
    }
}
