package app.di.network;

import app.dao.QrAliasDao;

/**
 * Each get() wraps the QrAliasDao in a new QrAliasLocalDataSource. The DAO is requested from the
 * provider on every call.
 */
public final class ClientFactory implements ae.d_2<QrAliasLocalDataSource> {
    public final je.a_2<QrAliasDao> provider;

    public ClientFactory(je.a_2<QrAliasDao> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ClientFactory create(je.a_2<QrAliasDao> daggerProvider) {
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
