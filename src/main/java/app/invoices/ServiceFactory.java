package app.invoices;

import app.api.OxxoApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory. Every get() returns a new InvoiceDataSource built on the OxxoApi the provider
 * gives at that moment.
 */
public final class ServiceFactory implements Factory<InvoiceDataSource> {
  public final Provider<OxxoApi> provider;

  public ServiceFactory(Provider<OxxoApi> provider) {
    this.provider = provider;
  }

  @Override
  public InvoiceDataSource get() {
    return newInstance(provider.get());
  }

  public static ServiceFactory create(Provider<OxxoApi> provider) {
    return new ServiceFactory(provider);
  }

  public static InvoiceDataSource newInstance(OxxoApi oxxoApi) {
    return new InvoiceDataSource(oxxoApi);
  }
}
