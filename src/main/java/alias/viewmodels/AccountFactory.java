package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.LookUpBinUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a fresh QuickPaymentViewModel on each get(). No instance is kept between calls.
 */
public final class AccountFactory implements d_2<QuickPaymentViewModel> {
    public final a_2<LookUpBinUseCase> accountProvider;

    public final a_2<FastPaymentsAliasUseCase> tokenProvider;

    public final a_2<CoroutineContextProvider> networkProvider;

    public AccountFactory(a_2<LookUpBinUseCase> accountProvider,
                          a_2<FastPaymentsAliasUseCase> tokenProvider,
                          a_2<CoroutineContextProvider> networkProvider) {
        this.accountProvider = accountProvider;
        this.tokenProvider = tokenProvider;
        this.networkProvider = networkProvider;
    }

    public static AccountFactory create(
            a_2<LookUpBinUseCase> accountProvider,
            a_2<FastPaymentsAliasUseCase> tokenProvider,
            a_2<CoroutineContextProvider> networkProvider) {
        return new AccountFactory(accountProvider, tokenProvider, networkProvider);
    }

    /**
     * Static entry point for callers that already hold the three dependencies. It bypasses the
     * held fields entirely.
     */
    public static QuickPaymentViewModel newInstance(
            LookUpBinUseCase accountProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider networkProvider) {
        return new QuickPaymentViewModel(
                accountProvider, tokenProvider, networkProvider
        );
    }

    @Override
    public QuickPaymentViewModel get() {
        // Values are pulled from the held fields on each call, so each call reflects whatever
        // those fields yield at that moment.
        return newInstance(
                accountProvider.get(), tokenProvider.get(), networkProvider.get());
    }
}
