package app.invoices;

import app.api.OxxoApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory. Every get() pulls an OxxoApi from the provider and returns a new CfdiDataSource,
 * with no caching.
 */
public final class SourceFactory implements Factory<CfdiDataSource> {
  public final Provider<OxxoApi> provider;

  public SourceFactory(Provider<OxxoApi> provider) {
    this.provider = provider;
  }

  @Override
  public CfdiDataSource get() {
    return newInstance(provider.get());
  }

  public static SourceFactory create(Provider<OxxoApi> provider) {
    return new SourceFactory(provider);
  }

  public static CfdiDataSource newInstance(OxxoApi oxxoApi) {
    return new CfdiDataSource(oxxoApi);
  }
}
