/*
 * Dagger factory for FeaturedProductsViewModel, built from a FeaturedProductsUseCase and a
 * CoroutineContextProvider. Each get() resolves both stored providers and passes them to
 * newInstance, so every call yields a separate view model.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.FeaturedProductsUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListenerFactory implements Factory<FeaturedProductsViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<FeaturedProductsUseCase> provideFeaturedProductsUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second; create() forwards them in that
     * order.
     */
    public ListenerFactory(Provider<FeaturedProductsUseCase> provideFeaturedProductsUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideFeaturedProductsUseCaseProvider = provideFeaturedProductsUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ListenerFactory create(Provider<FeaturedProductsUseCase> provideFeaturedProductsUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ListenerFactory(provideFeaturedProductsUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public FeaturedProductsViewModel get() {
        // The use case is resolved before the coroutine context, once each per call.
        return newInstance(provideFeaturedProductsUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Also usable without providers when both values are at hand.
     */
    public static FeaturedProductsViewModel newInstance(FeaturedProductsUseCase featuredProductsUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new FeaturedProductsViewModel(featuredProductsUseCase, coroutineContextProvider);
    }
}
