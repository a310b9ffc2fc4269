/*
 * Builds TransactionHistoryViewModel objects: get asks both stored providers for a
 * TransactionHistoryService and a CoroutineContextProvider and hands them to newInstance, which
 * calls the constructor.
 */
package app.inject.factory;

import dagger.internal.Factory;

import app.coroutines2.CoroutineContextProvider;
import app.transactions.TransactionHistoryService;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<TransactionHistoryViewModel> {

    /**
     * Supplies the service passed as the view model's first constructor argument.
     */
    public final Provider<TransactionHistoryService> clientProvider;

    public final Provider<CoroutineContextProvider> prefsProvider;

    public ProviderFactory(Provider<TransactionHistoryService> clientProvider, Provider<CoroutineContextProvider> prefsProvider) {
        this.clientProvider = clientProvider;
        this.prefsProvider = prefsProvider;
    }

    public static ProviderFactory create(Provider<TransactionHistoryService> clientProvider, Provider<CoroutineContextProvider> prefsProvider) {
        return new ProviderFactory(clientProvider, prefsProvider);
    }

    public static TransactionHistoryViewModel newInstance(TransactionHistoryService client, CoroutineContextProvider prefs) {
        return new TransactionHistoryViewModel(client, prefs);
    }

    @Override
    public TransactionHistoryViewModel get() {
        // Each call yields a new view model; whether the service and context are shared between
        // calls depends on how the providers supply them.
        return newInstance(clientProvider.get(), prefsProvider.get());
    }

}
