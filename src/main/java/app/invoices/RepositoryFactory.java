/*
 * Supplies InvoiceApiClient instances for Dagger, each built around an ApiService taken from the
 * stored provider at get() time; ViewModelFactory in this package wraps that client in an
 * InvoiceRepository2.
 */
package app.invoices;

import network.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<InvoiceApiClient> {
  public final Provider<ApiService> provider;

  public RepositoryFactory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  @Override
  public InvoiceApiClient get() {
    return newInstance(provider.get());
  }

  public static RepositoryFactory create(Provider<ApiService> provider) {
    return new RepositoryFactory(provider);
  }

  public static InvoiceApiClient newInstance(ApiService oxxoApi) {
    return new InvoiceApiClient(oxxoApi);
  }
}
