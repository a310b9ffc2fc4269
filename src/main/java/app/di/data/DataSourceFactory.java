/*
 * Supplies a new CfdiUseCase on each get, built around whatever CfdiRepository the stored provider
 * returns at that moment. The create method is a plain alias for the constructor, and newInstance
 * skips the provider when a repository is already at hand.
 */
package app.di.data;

import app.invoices.CfdiRepository;

public final class DataSourceFactory implements dagger.internal.Factory<CfdiUseCase> {
    public final javax.inject.Provider<CfdiRepository> provider;

    public DataSourceFactory(javax.inject.Provider<CfdiRepository> provider) {
        this.provider = provider;
    }

    public static DataSourceFactory create(javax.inject.Provider<CfdiRepository> provider) {
        return new DataSourceFactory(provider);
    }

    public static CfdiUseCase newInstance(CfdiRepository cfdiRepository) {
        return new CfdiUseCase(cfdiRepository);
    }

    @Override
    public CfdiUseCase get() {
        return newInstance(this.provider.get());
    }
}
