package app.history;

import ae.d_2;
import app.api.AppApi;
import je.a_2;

public final class SeventhProviderFactory implements d_2<StampsHistoryDataSource> {
  public final a_2<AppApi> source;

  public SeventhProviderFactory(a_2<AppApi> source) {
    this.source = source;
  }

  public static SeventhProviderFactory create(a_2<AppApi> source) {
    return new SeventhProviderFactory(source);
  }

  public static StampsHistoryDataSource newInstance(AppApi api) {
    return new StampsHistoryDataSource(api);
  }

  /**
   * Each call reads source again and builds a new StampsHistoryDataSource; this factory caches
   * nothing between calls.
   */
  @Override
  public StampsHistoryDataSource get() {
    return newInstance(source.get());
  }
}
