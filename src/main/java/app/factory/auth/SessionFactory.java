package app.factory.auth;

import ae.d_2;
import je.a_2;

/**
 * Same simple name as app.factory.session.SessionFactory; LoginRepository here needs the
 * LoginDataSource that this package's TokenFactory builds.
 */
public final class SessionFactory implements d_2<LoginRepository> {
    public final a_2<LoginDataSource> dataSourceProvider;

    public SessionFactory(a_2<LoginDataSource> provider) {
        this.dataSourceProvider = provider;
    }

    public static SessionFactory create(a_2<LoginDataSource> provider) {
        return new SessionFactory(provider);
    }

    @Override
    public LoginRepository get() {
        return newInstance(dataSourceProvider.get());
    }

    public static LoginRepository newInstance(LoginDataSource dataSource) {
        return new LoginRepository(dataSource);
    }
}
