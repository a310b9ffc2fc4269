package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.promotions3.InStorePromotionsService;

import ae.d_2;
import je.a_2;

/**
 * provideInStorePromotionsUseCaseProvider supplies the InStorePromotionsService argument, which
 * PromotionsViewModel takes before the context.
 */
public final class AddressFactory implements d_2<PromotionsViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextIOProvider;
    public final a_2<InStorePromotionsService> provideInStorePromotionsUseCaseProvider;

    public AddressFactory(a_2<InStorePromotionsService> provideInStorePromotionsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider) {
        this.provideInStorePromotionsUseCaseProvider = provideInStorePromotionsUseCaseProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
    }

    public static AddressFactory create(a_2<InStorePromotionsService> provideInStorePromotionsUseCaseProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider) {
        return new AddressFactory(provideInStorePromotionsUseCaseProvider, coroutineContextIOProvider);
    }

    /**
     * Both fields are asked again on every call and a new PromotionsViewModel results. The class
     * keeps no instance, so any sharing rests with the fields.
     */
    @Override
    public PromotionsViewModel get() {
        return newInstance(provideInStorePromotionsUseCaseProvider.get(), coroutineContextIOProvider.get());
    }

    public static PromotionsViewModel newInstance(InStorePromotionsService inStorePromotionsService, CoroutineContextProvider coroutineContextProvider) {
        return new PromotionsViewModel(inStorePromotionsService, coroutineContextProvider);
    }
}
