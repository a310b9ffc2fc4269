/*
 * Dagger factory producing a fresh StampsApiHolder on each get(), wrapping the ApiService obtained
 * from the stored provider.
 */
package app.factory.session;

import network.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenFactory implements Factory<StampsApiHolder> {
    public final Provider<ApiService> retrofitProvider;

    public TokenFactory(Provider<ApiService> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static TokenFactory create(Provider<ApiService> provider) {
        return new TokenFactory(provider);
    }

    @Override
    public StampsApiHolder get() {
        return newInstance(retrofitProvider.get());
    }

    /**
     * Shared construction step: get() routes through it, and callers that hold an ApiService can
     * use it without a provider.
     */
    public static StampsApiHolder newInstance(ApiService retrofit) {
        return new StampsApiHolder(retrofit);
    }
}
