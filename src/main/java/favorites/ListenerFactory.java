package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.FeaturedProductsUseCase;

import ae.d_2;
import je.a_2;

/**
 * A fresh FeaturedProductsViewModel on every get(). Whether calls share a use case or context
 * depends only on what the two fields return.
 */
public final class ListenerFactory implements d_2<FeaturedProductsViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<FeaturedProductsUseCase> provideFeaturedProductsUseCaseProvider;

    public ListenerFactory(a_2<FeaturedProductsUseCase> provideFeaturedProductsUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideFeaturedProductsUseCaseProvider = provideFeaturedProductsUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ListenerFactory create(a_2<FeaturedProductsUseCase> provideFeaturedProductsUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ListenerFactory(provideFeaturedProductsUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public FeaturedProductsViewModel get() {
        return newInstance(provideFeaturedProductsUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Static, so a caller holding ready objects can build the view model without any factory
     * instance.
     */
    public static FeaturedProductsViewModel newInstance(FeaturedProductsUseCase featuredProductsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new FeaturedProductsViewModel(featuredProductsUseCase, coroutineContextProvider);
    }
}
