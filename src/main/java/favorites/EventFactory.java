/*
 * Dagger factory for DeliveryHoursViewModel. It keeps providers for a DeliveryHoursUseCase and a
 * CoroutineContextProvider, and each get() resolves both and builds a new view model through
 * newInstance.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import delivery.DeliveryHoursUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventFactory implements Factory<DeliveryHoursViewModel> {
    /**
     * Supplies the CoroutineContextProvider that becomes the second constructor argument of
     * DeliveryHoursViewModel.
     */
    public final Provider<CoroutineContextProvider> eCoroutineContextProvider;
    public final Provider<DeliveryHoursUseCase> provideDeliveryHoursUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second, matching create() and
     * newInstance.
     */
    public EventFactory(Provider<DeliveryHoursUseCase> provideDeliveryHoursUseCaseProvider, Provider<CoroutineContextProvider> eCoroutineContextProvider) {
        this.provideDeliveryHoursUseCaseProvider = provideDeliveryHoursUseCaseProvider;
        this.eCoroutineContextProvider = eCoroutineContextProvider;
    }

    public static EventFactory create(Provider<DeliveryHoursUseCase> provideDeliveryHoursUseCaseProvider, Provider<CoroutineContextProvider> eCoroutineContextProvider) {
        return new EventFactory(provideDeliveryHoursUseCaseProvider, eCoroutineContextProvider);
    }

    @Override
    public DeliveryHoursViewModel get() {
        // Each provider is queried once per call, left to right.
        return newInstance(provideDeliveryHoursUseCaseProvider.get(), eCoroutineContextProvider.get());
    }

    public static DeliveryHoursViewModel newInstance(DeliveryHoursUseCase deliveryHoursUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new DeliveryHoursViewModel(deliveryHoursUseCase, coroutineContextProvider);
    }
}
