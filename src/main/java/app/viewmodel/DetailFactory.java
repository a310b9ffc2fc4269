package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.delivery.DeliveryBannersService;

import ae.d_2;
import je.a_2;

/**
 * provideDeliveryImageUseCaseProvider supplies the DeliveryBannersService argument;
 * BannersViewModel takes it before the context.
 */
public final class DetailFactory implements d_2<BannersViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<DeliveryBannersService> provideDeliveryImageUseCaseProvider;

    public DetailFactory(a_2<DeliveryBannersService> provideDeliveryImageUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideDeliveryImageUseCaseProvider = provideDeliveryImageUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static DetailFactory create(a_2<DeliveryBannersService> provideDeliveryImageUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new DetailFactory(provideDeliveryImageUseCaseProvider, ioCoroutineContextProvider);
    }

    /**
     * Each call asks both fields again and returns a new BannersViewModel, so any sharing of
     * service or context between results comes from the fields.
     */
    @Override
    public BannersViewModel get() {
        return newInstance(provideDeliveryImageUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static BannersViewModel newInstance(DeliveryBannersService deliveryBannersService, CoroutineContextProvider coroutineContextProvider) {
        return new BannersViewModel(deliveryBannersService, coroutineContextProvider);
    }
}
