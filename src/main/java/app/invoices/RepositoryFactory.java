package app.invoices;

import app.api.OxxoApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory. Every get() creates a new InvoiceApiClient around the provider's OxxoApi;
 * nothing is cached in this class.
 */
public final class RepositoryFactory implements Factory<InvoiceApiClient> {
  public final Provider<OxxoApi> provider;

  public RepositoryFactory(Provider<OxxoApi> provider) {
    this.provider = provider;
  }

  @Override
  public InvoiceApiClient get() {
    return newInstance(provider.get());
  }

  public static RepositoryFactory create(Provider<OxxoApi> provider) {
    return new RepositoryFactory(provider);
  }

  public static InvoiceApiClient newInstance(OxxoApi oxxoApi) {
    return new InvoiceApiClient(oxxoApi);
  }
}
