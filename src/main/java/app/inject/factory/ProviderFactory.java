package app.inject.factory;

import ae.d_2;

import app.coroutines2.CoroutineContextProvider;
import app.transactions.TransactionHistoryService;

import je.a_2;

/**
 * Builds a TransactionHistoryViewModel from a service provider and a coroutine-context provider.
 */
public final class ProviderFactory implements d_2<TransactionHistoryViewModel> {

    public final a_2<TransactionHistoryService> clientProvider;

    public final a_2<CoroutineContextProvider> prefsProvider;

    public ProviderFactory(a_2<TransactionHistoryService> clientProvider, a_2<CoroutineContextProvider> prefsProvider) {
        this.clientProvider = clientProvider;
        this.prefsProvider = prefsProvider;
    }

    public static ProviderFactory create(a_2<TransactionHistoryService> clientProvider, a_2<CoroutineContextProvider> prefsProvider) {
        return new ProviderFactory(clientProvider, prefsProvider);
    }

    /**
     * This lets callers build the view model from ready values, without going through providers.
     */
    public static TransactionHistoryViewModel newInstance(TransactionHistoryService client, CoroutineContextProvider prefs) {
        return new TransactionHistoryViewModel(client, prefs);
    }

    /**
     * Each call reads both providers and constructs a new view model, so this factory never hands
     * out a shared instance. Arguments are evaluated left to right, so clientProvider is read
     * before prefsProvider.
     */
    @Override
    public TransactionHistoryViewModel get() {
        return newInstance(clientProvider.get(), prefsProvider.get());
    }

}
