package app.di.network;

public final class ControllerFactory implements dagger.internal.Factory<LanreLixRepository2> {
    public final javax.inject.Provider<QrAliasLocalDataSource> secondProvider;
    public final javax.inject.Provider<LanreLixRepository> firstProvider;

    /**
     * The first argument is the LanreLixRepository provider and the second is the
     * QrAliasLocalDataSource provider, although the fields are declared the other way round.
     */
    public ControllerFactory(javax.inject.Provider<LanreLixRepository> daggerProvider, javax.inject.Provider<QrAliasLocalDataSource> daggerProvider2) {
        this.firstProvider = daggerProvider;
        this.secondProvider = daggerProvider2;
    }

    public static ControllerFactory create(javax.inject.Provider<LanreLixRepository> daggerProvider, javax.inject.Provider<QrAliasLocalDataSource> daggerProvider2) {
        return new ControllerFactory(daggerProvider, daggerProvider2);
    }

    public static LanreLixRepository2 newInstance(LanreLixRepository lanreLixRepository, QrAliasLocalDataSource qrAliasLocalDataSource) {
        return new LanreLixRepository2(lanreLixRepository, qrAliasLocalDataSource);
    }

    @Override
    public LanreLixRepository2 get() {
        // Both providers are asked again on every call, and their results are passed in
        // constructor order to a fresh LanreLixRepository2.
        return newInstance(firstProvider.get(), secondProvider.get());
    }
}
