package app.factory.session;

import ae.d_2;
import je.a_2;

/**
 * Same simple name as app.factory.auth.SessionFactory; StampsDataHolder needs the StampsApiHolder
 * that this package's TokenFactory builds.
 */
public final class SessionFactory implements d_2<StampsDataHolder> {
    public final a_2<StampsApiHolder> apiProvider;

    public SessionFactory(a_2<StampsApiHolder> provider) {
        this.apiProvider = provider;
    }

    public static SessionFactory create(a_2<StampsApiHolder> provider) {
        return new SessionFactory(provider);
    }

    @Override
    public StampsDataHolder get() {
        return newInstance(apiProvider.get());
    }

    public static StampsDataHolder newInstance(StampsApiHolder stampsApiHolder) {
        return new StampsDataHolder(stampsApiHolder);
    }
}
