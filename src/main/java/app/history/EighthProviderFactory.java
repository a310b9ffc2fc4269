/*
 * Supplies a HistoryRepository backed by a StampsHistoryDataSource. get() resolves the data source
 * from its provider on every call, so repositories share one data source only if the provider
 * returns the same instance each time.
 */
package app.history;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EighthProviderFactory implements Factory<HistoryRepository> {
  public final Provider<StampsHistoryDataSource> source;

  public EighthProviderFactory(Provider<StampsHistoryDataSource> source) {
    this.source = source;
  }

  public static EighthProviderFactory create(Provider<StampsHistoryDataSource> source) {
    return new EighthProviderFactory(source);
  }

  public static HistoryRepository newInstance(StampsHistoryDataSource dataSource) {
    return new HistoryRepository(dataSource);
  }

  @Override
  public HistoryRepository get() {
    return newInstance(source.get());
  }
}
