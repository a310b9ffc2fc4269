package app.di.instance;

/**
 * Each get() builds a new DataSourceHolder around the DataSource the provider returns on that
 * call.
 */
public final class ProviderFactory implements ae.d_2<DataSourceHolder> {
    public final je.a_2<DataSource> provider;

    public ProviderFactory(je.a_2<DataSource> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ProviderFactory create(je.a_2<DataSource> daggerProvider) {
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
