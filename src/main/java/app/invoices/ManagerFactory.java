/*
 * Supplies RfcRepository instances for Dagger, wrapping an RfcService resolved from the provider
 * on each get(); with ConfigFactory it forms the chain from ApiService to this repository.
 */
package app.invoices;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<RfcRepository> {
  public final Provider<RfcService> provider;

  public ManagerFactory(Provider<RfcService> provider) {
    this.provider = provider;
  }

  @Override
  public RfcRepository get() {
    return newInstance(provider.get());
  }

  public static ManagerFactory create(Provider<RfcService> provider) {
    return new ManagerFactory(provider);
  }

  public static RfcRepository newInstance(RfcService rfcService) {
    return new RfcRepository(rfcService);
  }
}
