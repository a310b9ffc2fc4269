/*
 * Dagger factory that builds a new LoginRepository on each get(). It pulls a LoginDataSource from
 * the stored provider and passes it to the LoginRepository constructor.
 */
package app.factory.auth;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<LoginRepository> {
    public final Provider<LoginDataSource> dataSourceProvider;

    public SessionFactory(Provider<LoginDataSource> provider) {
        this.dataSourceProvider = provider;
    }

    public static SessionFactory create(Provider<LoginDataSource> provider) {
        return new SessionFactory(provider);
    }

    @Override
    public LoginRepository get() {
        return newInstance(dataSourceProvider.get());
    }

    /**
     * Static path that skips the provider, for callers that already hold a LoginDataSource.
     */
    public static LoginRepository newInstance(LoginDataSource dataSource) {
        return new LoginRepository(dataSource);
    }
}
