/*
 * Wraps the DataSource from its provider in a new DataSourceHolder on each get, and newInstance
 * does the same for a DataSource already in hand. Its input is the type InstanceFactory makes, and
 * its output is what ModuleFactory takes.
 */
package app.di.instance;

public final class ProviderFactory implements dagger.internal.Factory<DataSourceHolder> {
    public final javax.inject.Provider<DataSource> provider;

    public ProviderFactory(javax.inject.Provider<DataSource> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ProviderFactory create(javax.inject.Provider<DataSource> daggerProvider) {
        return new ProviderFactory(daggerProvider);
    }

    public static DataSourceHolder newInstance(DataSource dataSource) {
        return new DataSourceHolder(dataSource);
    }

    @Override
    public DataSourceHolder get() {
        return newInstance(this.provider.get());
    }
}
