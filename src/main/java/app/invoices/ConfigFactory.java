package app.invoices;

import app.api.OxxoApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory. Every get() returns a new RfcService over the OxxoApi supplied by the provider.
 */
public final class ConfigFactory implements Factory<RfcService> {
  public final Provider<OxxoApi> provider;

  public ConfigFactory(Provider<OxxoApi> provider) {
    this.provider = provider;
  }

  @Override
  public RfcService get() {
    return newInstance(provider.get());
  }

  public static ConfigFactory create(Provider<OxxoApi> provider) {
    return new ConfigFactory(provider);
  }

  public static RfcService newInstance(OxxoApi oxxoApi) {
    return new RfcService(oxxoApi);
  }
}
