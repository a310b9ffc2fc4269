package favorites;

import app.coroutines2.CoroutineContextProvider;
import delivery.DeliveryHoursUseCase;

import ae.d_2;
import je.a_2;

/**
 * Builds a new DeliveryHoursViewModel on every get(). Nothing is cached here, so any sharing of
 * its inputs rests with the two fields.
 */
public final class EventFactory implements d_2<DeliveryHoursViewModel> {
    public final a_2<CoroutineContextProvider> eCoroutineContextProvider;
    public final a_2<DeliveryHoursUseCase> provideDeliveryHoursUseCaseProvider;

    /**
     * Constructor and create take the use case first, even though the context field is declared
     * first.
     */
    public EventFactory(a_2<DeliveryHoursUseCase> provideDeliveryHoursUseCaseProvider, a_2<CoroutineContextProvider> eCoroutineContextProvider) {
        this.provideDeliveryHoursUseCaseProvider = provideDeliveryHoursUseCaseProvider;
        this.eCoroutineContextProvider = eCoroutineContextProvider;
    }

    public static EventFactory create(a_2<DeliveryHoursUseCase> provideDeliveryHoursUseCaseProvider, a_2<CoroutineContextProvider> eCoroutineContextProvider) {
        return new EventFactory(provideDeliveryHoursUseCaseProvider, eCoroutineContextProvider);
    }

    @Override
    public DeliveryHoursViewModel get() {
        return newInstance(provideDeliveryHoursUseCaseProvider.get(), eCoroutineContextProvider.get());
    }

    public static DeliveryHoursViewModel newInstance(DeliveryHoursUseCase deliveryHoursUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new DeliveryHoursViewModel(deliveryHoursUseCase, coroutineContextProvider);
    }
}
