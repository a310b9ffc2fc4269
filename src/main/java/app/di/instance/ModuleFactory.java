/*
 * Supplies a new MessageCenterHolder on each get, wrapped around the DataSourceHolder its provider
 * returns then. Its input type is what ProviderFactory produces, so the types line up as
 * DataSource, then DataSourceHolder, then MessageCenterHolder.
 */
package app.di.instance;

public final class ModuleFactory implements dagger.internal.Factory<MessageCenterHolder> {
    public final javax.inject.Provider<DataSourceHolder> provider;

    public ModuleFactory(javax.inject.Provider<DataSourceHolder> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ModuleFactory create(javax.inject.Provider<DataSourceHolder> daggerProvider) {
        return new ModuleFactory(daggerProvider);
    }

    public static MessageCenterHolder newInstance(DataSourceHolder dataSourceHolder) {
        return new MessageCenterHolder(dataSourceHolder);
    }

    @Override
    public MessageCenterHolder get() {
        return newInstance(this.provider.get());
    }
}
