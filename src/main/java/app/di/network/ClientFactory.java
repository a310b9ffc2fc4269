/*
 * Supplies a new QrAliasLocalDataSource on each get, built around the QrAliasDao its provider
 * returns then. The newInstance method builds one from a DAO already in hand, and create merely
 * calls the constructor.
 */
package app.di.network;

import app.dao.QrAliasDao;

public final class ClientFactory implements dagger.internal.Factory<QrAliasLocalDataSource> {
    public final javax.inject.Provider<QrAliasDao> provider;

    public ClientFactory(javax.inject.Provider<QrAliasDao> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ClientFactory create(javax.inject.Provider<QrAliasDao> daggerProvider) {
        return new ClientFactory(daggerProvider);
    }

    public static QrAliasLocalDataSource newInstance(QrAliasDao qrAliasDao) {
        return new QrAliasLocalDataSource(qrAliasDao);
    }

    @Override
    public QrAliasLocalDataSource get() {
        return newInstance(this.provider.get());
    }
}
