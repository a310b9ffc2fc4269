/*
 * Supplies AliasViewModel instances to Dagger from a FetchQrImageUseCase provider, a
 * FastPaymentsAliasUseCase provider and a CoroutineContextProvider provider. The constructor and
 * create only store the providers. get() resolves them in that order and delegates to newInstance,
 * which calls the view model constructor with the same order.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.FetchQrImageUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentFactory implements Factory<AliasViewModel> {
    /**
     * Supplies the FetchQrImageUseCase, the first view model argument.
     */
    public final Provider<FetchQrImageUseCase> paymentProvider;

    public final Provider<FastPaymentsAliasUseCase> tokenProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public PaymentFactory(Provider<FetchQrImageUseCase> paymentProvider,
                           Provider<FastPaymentsAliasUseCase> tokenProvider,
                           Provider<CoroutineContextProvider> contextProvider) {
        this.paymentProvider = paymentProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static PaymentFactory create(
            Provider<FetchQrImageUseCase> paymentProvider,
            Provider<FastPaymentsAliasUseCase> tokenProvider,
            Provider<CoroutineContextProvider> contextProvider) {
        return new PaymentFactory(paymentProvider, tokenProvider, contextProvider);
    }

    /**
     * Builds the view model directly from resolved dependencies; swapping argument positions would
     * not compile, because all three types differ.
     */
    public static AliasViewModel newInstance(
            FetchQrImageUseCase paymentProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new AliasViewModel(
                paymentProvider, tokenProvider, contextProvider
        );
    }

    /**
     * Resolves each provider per call, so repeated calls yield distinct view models.
     */
    @Override
    public AliasViewModel get() {
        return newInstance(
                paymentProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
