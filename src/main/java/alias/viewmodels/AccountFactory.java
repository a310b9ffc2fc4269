/*
 * Builds a QuickPaymentViewModel for Dagger from three injected providers: a LookUpBinUseCase, a
 * FastPaymentsAliasUseCase and a CoroutineContextProvider. The providers are stored once at
 * construction and are not called then. Each get() resolves all three and passes them to the view
 * model constructor in that order.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.LookUpBinUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountFactory implements Factory<QuickPaymentViewModel> {
    /**
     * Supplies the LookUpBinUseCase, which becomes the first view model argument.
     */
    public final Provider<LookUpBinUseCase> accountProvider;

    public final Provider<FastPaymentsAliasUseCase> tokenProvider;

    /**
     * Supplies the coroutine context provider, which becomes the last view model argument.
     */
    public final Provider<CoroutineContextProvider> networkProvider;

    public AccountFactory(Provider<LookUpBinUseCase> accountProvider,
                          Provider<FastPaymentsAliasUseCase> tokenProvider,
                          Provider<CoroutineContextProvider> networkProvider) {
        this.accountProvider = accountProvider;
        this.tokenProvider = tokenProvider;
        this.networkProvider = networkProvider;
    }

    public static AccountFactory create(
            Provider<LookUpBinUseCase> accountProvider,
            Provider<FastPaymentsAliasUseCase> tokenProvider,
            Provider<CoroutineContextProvider> networkProvider) {
        return new AccountFactory(accountProvider, tokenProvider, networkProvider);
    }

    /**
     * Builds the view model from dependencies that are already resolved, bypassing the providers;
     * the argument order must match the QuickPaymentViewModel constructor.
     */
    public static QuickPaymentViewModel newInstance(
            LookUpBinUseCase accountProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider networkProvider) {
        return new QuickPaymentViewModel(
                accountProvider, tokenProvider, networkProvider
        );
    }

    /**
     * Calls every provider on each invocation, so each call returns a new view model; whether the
     * dependencies themselves are shared depends on how those providers are scoped.
     */
    @Override
    public QuickPaymentViewModel get() {
        return newInstance(
                accountProvider.get(), tokenProvider.get(), networkProvider.get());
    }
}
