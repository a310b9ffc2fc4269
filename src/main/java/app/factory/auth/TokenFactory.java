package app.factory.auth;

import app.api.ApiService;

import ae.d_2;
import je.a_2;

/**
 * Same simple name as app.factory.session.TokenFactory, which builds StampsApiHolder; qualify
 * imports to tell them apart.
 */
public final class TokenFactory implements d_2<LoginDataSource> {
    public final a_2<ApiService> retrofitProvider;

    public TokenFactory(a_2<ApiService> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static TokenFactory create(a_2<ApiService> provider) {
        return new TokenFactory(provider);
    }

    @Override
    public LoginDataSource get() {
        return newInstance(retrofitProvider.get());
    }

    public static LoginDataSource newInstance(ApiService retrofit) {
        return new LoginDataSource(retrofit);
    }
}
