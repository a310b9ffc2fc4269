package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.LanreLixInfoUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new LanreLixViewModel on each get(). No instance is kept between calls.
 */
public final class ReceiptFactory implements d_2<LanreLixViewModel> {
    public final a_2<LanreLixInfoUseCase> receiptProvider;

    public final a_2<FastPaymentsAliasUseCase> tokenProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public ReceiptFactory(a_2<LanreLixInfoUseCase> receiptProvider,
                          a_2<FastPaymentsAliasUseCase> tokenProvider,
                          a_2<CoroutineContextProvider> contextProvider) {
        this.receiptProvider = receiptProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static ReceiptFactory create(
            a_2<LanreLixInfoUseCase> receiptProvider,
            a_2<FastPaymentsAliasUseCase> tokenProvider,
            a_2<CoroutineContextProvider> contextProvider) {
        return new ReceiptFactory(receiptProvider, tokenProvider, contextProvider);
    }

    /**
     * Static builder for callers that already hold the info use case, the alias use case and the
     * context provider.
     */
    public static LanreLixViewModel newInstance(
            LanreLixInfoUseCase receiptProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new LanreLixViewModel(
                receiptProvider, tokenProvider, contextProvider
        );
    }

    @Override
    public LanreLixViewModel get() {
        // The three fields are read anew on every call.
        return newInstance(
                receiptProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
