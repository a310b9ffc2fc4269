/*
 * Creates QuickPaymentSenderViewModel objects for Dagger from three providers: a
 * QuickPaymentSenderUseCase, an RfcUseCase and an AccountIdsLoader. Unlike the other view model
 * factories here, it takes no CoroutineContextProvider. get() resolves the three providers in
 * field order and forwards them to newInstance.
 */
package alias.viewmodels;

import app.di.data.RfcUseCase;
import app.profile.usecase.AccountIdsLoader;
import app.lanrelix.data.QuickPaymentSenderUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderFactory implements Factory<QuickPaymentSenderViewModel> {
    public final Provider<QuickPaymentSenderUseCase> orderProvider;

    public final Provider<RfcUseCase> clientProvider;

    /**
     * Supplies the AccountIdsLoader, which is passed as the third view model argument.
     */
    public final Provider<AccountIdsLoader> paymentProvider;

    public OrderFactory(Provider<QuickPaymentSenderUseCase> orderProvider,
                         Provider<RfcUseCase> clientProvider,
                         Provider<AccountIdsLoader> paymentProvider) {
        this.orderProvider = orderProvider;
        this.clientProvider = clientProvider;
        this.paymentProvider = paymentProvider;
    }

    public static OrderFactory create(
            Provider<QuickPaymentSenderUseCase> orderProvider,
            Provider<RfcUseCase> clientProvider,
            Provider<AccountIdsLoader> paymentProvider) {
        return new OrderFactory(orderProvider, clientProvider, paymentProvider);
    }

    /**
     * Lets code that already holds the three dependencies build the view model without providers;
     * the order is sender use case, RfcUseCase, then loader.
     */
    public static QuickPaymentSenderViewModel newInstance(
            QuickPaymentSenderUseCase orderProvider,
            RfcUseCase clientProvider,
            AccountIdsLoader paymentProvider) {
        return new QuickPaymentSenderViewModel(
                orderProvider, clientProvider, paymentProvider
        );
    }

    /**
     * A new view model is created on every call, because nothing is cached here.
     */
    @Override
    public QuickPaymentSenderViewModel get() {
        return newInstance(
                orderProvider.get(), clientProvider.get(), paymentProvider.get());
    }
}
