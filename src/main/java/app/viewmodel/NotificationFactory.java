/*
 * Dagger factory for MessageCenterViewModel, combining a MessageCenterHolder, a
 * CoroutineContextProvider and AppPreferences. The constructor and create() store one provider
 * each. get() resolves all three and passes them to newInstance, which builds a new view model on
 * every call.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.di.instance.MessageCenterHolder;
import app.session.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationFactory implements Factory<MessageCenterViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    public final Provider<AppPreferences> preferencesProvider;
    public final Provider<MessageCenterHolder> repoHolderProvider;

    /**
     * The order is holder, coroutine context, preferences, which differs from the field
     * declaration order; get() and newInstance follow this order.
     */
    public NotificationFactory(Provider<MessageCenterHolder> repoHolderProvider, Provider<CoroutineContextProvider> coroutineContextProvider, Provider<AppPreferences> preferencesProvider) {
        this.repoHolderProvider = repoHolderProvider;
        this.coroutineContextProvider = coroutineContextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static NotificationFactory create(Provider<MessageCenterHolder> repoHolderProvider, Provider<CoroutineContextProvider> coroutineContextProvider, Provider<AppPreferences> preferencesProvider) {
        return new NotificationFactory(repoHolderProvider, coroutineContextProvider, preferencesProvider);
    }

    @Override
    public MessageCenterViewModel get() {
        // Each provider is queried exactly once per call, left to right.
        return newInstance(repoHolderProvider.get(), coroutineContextProvider.get(), preferencesProvider.get());
    }

    /**
     * Usable directly when the three dependencies are already resolved.
     */
    public static MessageCenterViewModel newInstance(MessageCenterHolder messageCenterHolder, CoroutineContextProvider coroutineContextProvider, AppPreferences appPreferences) {
        return new MessageCenterViewModel(messageCenterHolder, coroutineContextProvider, appPreferences);
    }
}
