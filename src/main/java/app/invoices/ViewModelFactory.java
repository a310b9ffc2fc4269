/*
 * Supplies InvoiceRepository2 instances for Dagger by resolving an InvoiceApiClient, built by
 * RepositoryFactory here, from the stored provider and passing it to the repository constructor on
 * every get() call.
 */
package app.invoices;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory<InvoiceRepository2> {
  public final Provider<InvoiceApiClient> provider;

  public ViewModelFactory(Provider<InvoiceApiClient> provider) {
    this.provider = provider;
  }

  @Override
  public InvoiceRepository2 get() {
    return newInstance(provider.get());
  }

  public static ViewModelFactory create(Provider<InvoiceApiClient> provider) {
    return new ViewModelFactory(provider);
  }

  public static InvoiceRepository2 newInstance(InvoiceApiClient invoiceApiClient) {
    return new InvoiceRepository2(invoiceApiClient);
  }
}
