/*
 * Dagger factory for BannersViewModel. It stores a DeliveryBannersService provider and a
 * CoroutineContextProvider provider, and each get() resolves both and builds a new
 * BannersViewModel through newInstance. Nothing is cached between calls.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.delivery.DeliveryBannersService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DetailFactory implements Factory<BannersViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<DeliveryBannersService> provideDeliveryImageUseCaseProvider;

    /**
     * Service provider first, coroutine context second; create() passes them through unchanged.
     */
    public DetailFactory(Provider<DeliveryBannersService> provideDeliveryImageUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideDeliveryImageUseCaseProvider = provideDeliveryImageUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static DetailFactory create(Provider<DeliveryBannersService> provideDeliveryImageUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new DetailFactory(provideDeliveryImageUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public BannersViewModel get() {
        // The service is resolved before the coroutine context, once each per call.
        return newInstance(provideDeliveryImageUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Direct construction for callers that already hold both values; get() also ends here.
     */
    public static BannersViewModel newInstance(DeliveryBannersService deliveryBannersService, CoroutineContextProvider coroutineContextProvider) {
        return new BannersViewModel(deliveryBannersService, coroutineContextProvider);
    }
}
