/*
 * Builds a StampsHistoryDataSource, the input EighthProviderFactory needs for its repository, by
 * wrapping an ApiService taken from the held provider. Each get() call constructs a new data
 * source around whatever ApiService the provider returns.
 */
package app.history;

import dagger.internal.Factory;
import network.ApiService;
import javax.inject.Provider;

public final class SeventhProviderFactory implements Factory<StampsHistoryDataSource> {
  public final Provider<ApiService> source;

  public SeventhProviderFactory(Provider<ApiService> source) {
    this.source = source;
  }

  public static SeventhProviderFactory create(Provider<ApiService> source) {
    return new SeventhProviderFactory(source);
  }

  public static StampsHistoryDataSource newInstance(ApiService api) {
    return new StampsHistoryDataSource(api);
  }

  @Override
  public StampsHistoryDataSource get() {
    return newInstance(source.get());
  }
}
