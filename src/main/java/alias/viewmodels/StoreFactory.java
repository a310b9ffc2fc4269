/*
 * Creates QrAliasListViewModel instances for Dagger from providers of a GetAllQrAliasUseCase, a
 * FastPaymentsAliasUseCase and a CoroutineContextProvider. Construction only stores the providers.
 * Each get() resolves all three in declaration order and passes them to newInstance, which calls
 * the view model constructor with the same order.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.GetAllQrAliasUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreFactory implements Factory<QrAliasListViewModel> {
    /**
     * Supplies the GetAllQrAliasUseCase, the first view model argument.
     */
    public final Provider<GetAllQrAliasUseCase> storeProvider;

    public final Provider<FastPaymentsAliasUseCase> tokenProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public StoreFactory(Provider<GetAllQrAliasUseCase> storeProvider,
                        Provider<FastPaymentsAliasUseCase> tokenProvider,
                        Provider<CoroutineContextProvider> contextProvider) {
        this.storeProvider = storeProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static StoreFactory create(
            Provider<GetAllQrAliasUseCase> storeProvider,
            Provider<FastPaymentsAliasUseCase> tokenProvider,
            Provider<CoroutineContextProvider> contextProvider) {
        return new StoreFactory(storeProvider, tokenProvider, contextProvider);
    }

    /**
     * Builds the view model directly from resolved dependencies, bypassing the providers.
     */
    public static QrAliasListViewModel newInstance(
            GetAllQrAliasUseCase storeProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new QrAliasListViewModel(
                storeProvider, tokenProvider, contextProvider
        );
    }

    /**
     * Calls every provider on each invocation and returns a new view model; this factory keeps no
     * instance.
     */
    @Override
    public QrAliasListViewModel get() {
        return newInstance(
                storeProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
