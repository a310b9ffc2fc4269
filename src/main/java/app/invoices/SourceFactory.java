/*
 * Supplies CfdiDataSource instances for Dagger from an ApiService resolved on each get();
 * ControllerFactory in this package wraps the data source in a CfdiRepository. newInstance skips
 * the provider entirely.
 */
package app.invoices;

import network.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SourceFactory implements Factory<CfdiDataSource> {
  public final Provider<ApiService> provider;

  public SourceFactory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  @Override
  public CfdiDataSource get() {
    return newInstance(provider.get());
  }

  public static SourceFactory create(Provider<ApiService> provider) {
    return new SourceFactory(provider);
  }

  public static CfdiDataSource newInstance(ApiService oxxoApi) {
    return new CfdiDataSource(oxxoApi);
  }
}
