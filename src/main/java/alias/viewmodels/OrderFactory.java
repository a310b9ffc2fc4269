package alias.viewmodels;

import app.di.data.RfcUseCase;
import app.profile.usecase.AccountIdsLoader;
import app.lanrelix.data.QuickPaymentSenderUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new QuickPaymentSenderViewModel per get(). Unlike the sibling factories, it takes no
 * CoroutineContextProvider.
 */
public final class OrderFactory implements d_2<QuickPaymentSenderViewModel> {
    public final a_2<QuickPaymentSenderUseCase> orderProvider;

    public final a_2<RfcUseCase> clientProvider;

    public final a_2<AccountIdsLoader> paymentProvider;

    public OrderFactory(a_2<QuickPaymentSenderUseCase> orderProvider,
                         a_2<RfcUseCase> clientProvider,
                         a_2<AccountIdsLoader> paymentProvider) {
        this.orderProvider = orderProvider;
        this.clientProvider = clientProvider;
        this.paymentProvider = paymentProvider;
    }

    public static OrderFactory create(
            a_2<QuickPaymentSenderUseCase> orderProvider,
            a_2<RfcUseCase> clientProvider,
            a_2<AccountIdsLoader> paymentProvider) {
        return new OrderFactory(orderProvider, clientProvider, paymentProvider);
    }

    /**
     * Static builder for callers that already hold the sender use case, the RfcUseCase and the
     * AccountIdsLoader.
     */
    public static QuickPaymentSenderViewModel newInstance(
            QuickPaymentSenderUseCase orderProvider,
            RfcUseCase clientProvider,
            AccountIdsLoader paymentProvider) {
        return new QuickPaymentSenderViewModel(
                orderProvider, clientProvider, paymentProvider
        );
    }

    @Override
    public QuickPaymentSenderViewModel get() {
        // The three fields are read afresh on each call, in declaration order.
        return newInstance(
                orderProvider.get(), clientProvider.get(), paymentProvider.get());
    }
}
