package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.GetAllQrAliasUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new QrAliasListViewModel on each get(). The list use case, alias use case and context
 * provider are read at call time.
 */
public final class StoreFactory implements d_2<QrAliasListViewModel> {
    public final a_2<GetAllQrAliasUseCase> storeProvider;

    public final a_2<FastPaymentsAliasUseCase> tokenProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public StoreFactory(a_2<GetAllQrAliasUseCase> storeProvider,
                        a_2<FastPaymentsAliasUseCase> tokenProvider,
                        a_2<CoroutineContextProvider> contextProvider) {
        this.storeProvider = storeProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static StoreFactory create(
            a_2<GetAllQrAliasUseCase> storeProvider,
            a_2<FastPaymentsAliasUseCase> tokenProvider,
            a_2<CoroutineContextProvider> contextProvider) {
        return new StoreFactory(storeProvider, tokenProvider, contextProvider);
    }

    /**
     * Builds the view model directly from ready dependencies, bypassing the held fields.
     */
    public static QrAliasListViewModel newInstance(
            GetAllQrAliasUseCase storeProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new QrAliasListViewModel(
                storeProvider, tokenProvider, contextProvider
        );
    }

    @Override
    public QrAliasListViewModel get() {
        return newInstance(
                storeProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
