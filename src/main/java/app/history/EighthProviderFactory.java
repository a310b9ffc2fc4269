package app.history;

import ae.d_2;
import je.a_2;

public final class EighthProviderFactory implements d_2<HistoryRepository> {
  public final a_2<StampsHistoryDataSource> source;

  public EighthProviderFactory(a_2<StampsHistoryDataSource> source) {
    this.source = source;
  }

  public static EighthProviderFactory create(a_2<StampsHistoryDataSource> source) {
    return new EighthProviderFactory(source);
  }

  public static HistoryRepository newInstance(StampsHistoryDataSource dataSource) {
    return new HistoryRepository(dataSource);
  }

  /**
   * Each call reads source again and builds a new HistoryRepository; this factory caches nothing
   * between calls.
   */
  @Override
  public HistoryRepository get() {
    return newInstance(source.get());
  }
}
