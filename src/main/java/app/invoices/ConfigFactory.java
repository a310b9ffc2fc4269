/*
 * Supplies RfcService instances for Dagger, each built around an ApiService resolved from the
 * stored provider when get() runs; ManagerFactory in this package consumes RfcService to build
 * RfcRepository.
 */
package app.invoices;

import network.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<RfcService> {
  public final Provider<ApiService> provider;

  public ConfigFactory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  @Override
  public RfcService get() {
    return newInstance(provider.get());
  }

  public static ConfigFactory create(Provider<ApiService> provider) {
    return new ConfigFactory(provider);
  }

  public static RfcService newInstance(ApiService oxxoApi) {
    return new RfcService(oxxoApi);
  }
}
