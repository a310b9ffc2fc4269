/*
 * Dagger factory that builds a new LoginDataSource on each get(). It takes an ApiService from the
 * stored provider and passes it into the constructor.
 */
package app.factory.auth;

import network.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenFactory implements Factory<LoginDataSource> {
    public final Provider<ApiService> retrofitProvider;

    public TokenFactory(Provider<ApiService> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static TokenFactory create(Provider<ApiService> provider) {
        return new TokenFactory(provider);
    }

    @Override
    public LoginDataSource get() {
        return newInstance(retrofitProvider.get());
    }

    /**
     * Static builder for callers that already hold an ApiService; get() delegates here.
     */
    public static LoginDataSource newInstance(ApiService retrofit) {
        return new LoginDataSource(retrofit);
    }
}
