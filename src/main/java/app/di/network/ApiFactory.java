package app.di.network;

import network.ApiService;

/**
 * Each get() builds a new LanreLixRepository around whatever ApiService the provider returns
 * at that moment.
 */
public final class ApiFactory implements dagger.internal.Factory<LanreLixRepository> {
    public final javax.inject.Provider<ApiService> provider;

    public ApiFactory(javax.inject.Provider<ApiService> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ApiFactory create(javax.inject.Provider<ApiService> daggerProvider) {
        return new ApiFactory(daggerProvider);
    }

    public static LanreLixRepository newInstance(ApiService apiService) {
        return new LanreLixRepository(apiService);
    }

    @Override
    public LanreLixRepository get() {
        return newInstance(this.provider.get());
    }
}
