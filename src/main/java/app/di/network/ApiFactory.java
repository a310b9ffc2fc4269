package app.di.network;

import api.ApiService;

/**
 * Each get() builds a new LanreLixRepository around whatever ApiService the provider returns
 * at that moment.
 */
public final class ApiFactory implements ae.d_2<LanreLixRepository> {
    public final je.a_2<ApiService> provider;

    public ApiFactory(je.a_2<ApiService> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ApiFactory create(je.a_2<ApiService> daggerProvider) {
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
