/*
 * Dagger factory for PromotionsViewModel. It keeps a provider of InStorePromotionsService and one
 * of CoroutineContextProvider, and each get() pulls one value from each and builds a new view
 * model through newInstance. Nothing is cached, so repeated get() calls return separate instances.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.promotions3.InStorePromotionsService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddressFactory implements Factory<PromotionsViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextIOProvider;
    public final Provider<InStorePromotionsService> provideInStorePromotionsUseCaseProvider;

    /**
     * Takes the service provider first and the coroutine context provider second; create()
     * forwards them in the same order.
     */
    public AddressFactory(Provider<InStorePromotionsService> provideInStorePromotionsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider) {
        this.provideInStorePromotionsUseCaseProvider = provideInStorePromotionsUseCaseProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
    }

    public static AddressFactory create(Provider<InStorePromotionsService> provideInStorePromotionsUseCaseProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider) {
        return new AddressFactory(provideInStorePromotionsUseCaseProvider, coroutineContextIOProvider);
    }

    @Override
    public PromotionsViewModel get() {
        return newInstance(provideInStorePromotionsUseCaseProvider.get(), coroutineContextIOProvider.get());
    }

    /**
     * Usable directly when both dependencies are already resolved.
     */
    public static PromotionsViewModel newInstance(InStorePromotionsService inStorePromotionsService, CoroutineContextProvider coroutineContextProvider) {
        return new PromotionsViewModel(inStorePromotionsService, coroutineContextProvider);
    }
}
