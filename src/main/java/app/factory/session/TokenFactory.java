package app.factory.session;

import app.api.ApiService;

import ae.d_2;
import je.a_2;

/**
 * Same simple name as app.factory.auth.TokenFactory, which builds LoginDataSource; qualify imports
 * to tell them apart.
 */
public final class TokenFactory implements d_2<StampsApiHolder> {
    public final a_2<ApiService> retrofitProvider;

    public TokenFactory(a_2<ApiService> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static TokenFactory create(a_2<ApiService> provider) {
        return new TokenFactory(provider);
    }

    @Override
    public StampsApiHolder get() {
        return newInstance(retrofitProvider.get());
    }

    public static StampsApiHolder newInstance(ApiService retrofit) {
        return new StampsApiHolder(retrofit);
    }
}
