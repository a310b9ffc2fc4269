/*
 * Supplies InvoiceDataSource instances for Dagger from an ApiService resolved on each get();
 * ListenerFactory here turns that data source into an InvoiceRepository. newInstance builds one
 * directly when the ApiService is already available.
 */
package app.invoices;

import network.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<InvoiceDataSource> {
  public final Provider<ApiService> provider;

  public ServiceFactory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  @Override
  public InvoiceDataSource get() {
    return newInstance(provider.get());
  }

  public static ServiceFactory create(Provider<ApiService> provider) {
    return new ServiceFactory(provider);
  }

  public static InvoiceDataSource newInstance(ApiService oxxoApi) {
    return new InvoiceDataSource(oxxoApi);
  }
}
