/*
 * Dagger factory producing a fresh StampsDataHolder on each get(), built from the StampsApiHolder
 * the stored provider yields; newInstance does the construction on both paths.
 */
package app.factory.session;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<StampsDataHolder> {
    public final Provider<StampsApiHolder> apiProvider;

    public SessionFactory(Provider<StampsApiHolder> provider) {
        this.apiProvider = provider;
    }

    public static SessionFactory create(Provider<StampsApiHolder> provider) {
        return new SessionFactory(provider);
    }

    @Override
    public StampsDataHolder get() {
        return newInstance(apiProvider.get());
    }

    /**
     * Called by get(), and usable directly when a StampsApiHolder is already at hand.
     */
    public static StampsDataHolder newInstance(StampsApiHolder stampsApiHolder) {
        return new StampsDataHolder(stampsApiHolder);
    }
}
