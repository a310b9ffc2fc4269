/*
 * Creates LanreLixViewModel instances for Dagger from providers of a LanreLixInfoUseCase, a
 * FastPaymentsAliasUseCase and a CoroutineContextProvider. The three providers are kept in final
 * fields from construction. get() resolves them in declaration order and passes the results to
 * newInstance, which forwards them unchanged to the view model constructor.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.LanreLixInfoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new LanreLixViewModel on each get(). No instance is kept between calls.
 */
public final class ReceiptFactory implements Factory<LanreLixViewModel> {
    /**
     * Supplies the LanreLixInfoUseCase, the first view model argument.
     */
    public final Provider<LanreLixInfoUseCase> receiptProvider;

    public final Provider<FastPaymentsAliasUseCase> tokenProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public ReceiptFactory(Provider<LanreLixInfoUseCase> receiptProvider,
                          Provider<FastPaymentsAliasUseCase> tokenProvider,
                          Provider<CoroutineContextProvider> contextProvider) {
        this.receiptProvider = receiptProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static equivalent of the constructor; no provider is called until get().
     */
    public static ReceiptFactory create(
            Provider<LanreLixInfoUseCase> receiptProvider,
            Provider<FastPaymentsAliasUseCase> tokenProvider,
            Provider<CoroutineContextProvider> contextProvider) {
        return new ReceiptFactory(receiptProvider, tokenProvider, contextProvider);
    }

    /**
     * Builds the view model from dependencies that are already resolved, so the providers are not
     * involved; the argument order matches get().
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
        // Providers are resolved left to right, and that order decides which dependency is built
        // first if one provider fails.
        return newInstance(
                receiptProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
