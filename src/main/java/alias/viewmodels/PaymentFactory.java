package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.FetchQrImageUseCase;

import ae.d_2;

import je.a_2;

/**
 * Makes a new AliasViewModel on each get() from the QR image use case, the alias use case and a
 * coroutine context provider.
 */
public final class PaymentFactory implements d_2<AliasViewModel> {
    public final a_2<FetchQrImageUseCase> paymentProvider;

    public final a_2<FastPaymentsAliasUseCase> tokenProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public PaymentFactory(a_2<FetchQrImageUseCase> paymentProvider,
                           a_2<FastPaymentsAliasUseCase> tokenProvider,
                           a_2<CoroutineContextProvider> contextProvider) {
        this.paymentProvider = paymentProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static PaymentFactory create(
            a_2<FetchQrImageUseCase> paymentProvider,
            a_2<FastPaymentsAliasUseCase> tokenProvider,
            a_2<CoroutineContextProvider> contextProvider) {
        return new PaymentFactory(paymentProvider, tokenProvider, contextProvider);
    }

    /**
     * Usable without a factory instance when the dependencies are already at hand.
     */
    public static AliasViewModel newInstance(
            FetchQrImageUseCase paymentProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new AliasViewModel(
                paymentProvider, tokenProvider, contextProvider
        );
    }

    @Override
    public AliasViewModel get() {
        // Fields are read anew on each call, and nothing is cached.
        return newInstance(
                paymentProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
