package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.di.instance.MessageCenterHolder;
import app.session.AppPreferences;

import ae.d_2;
import je.a_2;

/**
 * repoHolderProvider supplies the MessageCenterHolder argument. Every signature here takes holder,
 * context, then preferences.
 */
public final class NotificationFactory implements d_2<MessageCenterViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<AppPreferences> preferencesProvider;
    public final a_2<MessageCenterHolder> repoHolderProvider;

    public NotificationFactory(a_2<MessageCenterHolder> repoHolderProvider, a_2<CoroutineContextProvider> coroutineContextProvider, a_2<AppPreferences> preferencesProvider) {
        this.repoHolderProvider = repoHolderProvider;
        this.coroutineContextProvider = coroutineContextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static NotificationFactory create(a_2<MessageCenterHolder> repoHolderProvider, a_2<CoroutineContextProvider> coroutineContextProvider, a_2<AppPreferences> preferencesProvider) {
        return new NotificationFactory(repoHolderProvider, coroutineContextProvider, preferencesProvider);
    }

    /**
     * Each call queries all three fields again and returns a new MessageCenterViewModel. Whether
     * results share inputs depends only on the fields.
     */
    @Override
    public MessageCenterViewModel get() {
        return newInstance(repoHolderProvider.get(), coroutineContextProvider.get(), preferencesProvider.get());
    }

    public static MessageCenterViewModel newInstance(MessageCenterHolder messageCenterHolder, CoroutineContextProvider coroutineContextProvider, AppPreferences appPreferences) {
        return new MessageCenterViewModel(messageCenterHolder, coroutineContextProvider, appPreferences);
    }
}
