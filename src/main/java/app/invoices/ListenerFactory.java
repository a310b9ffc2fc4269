/*
 * Supplies InvoiceRepository instances for Dagger by resolving an InvoiceDataSource, which
 * ServiceFactory here builds from an ApiService, and passing it to the repository constructor on
 * every get() call.
 */
package app.invoices;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListenerFactory implements Factory<InvoiceRepository> {
  public final Provider<InvoiceDataSource> provider;

  public ListenerFactory(Provider<InvoiceDataSource> provider) {
    this.provider = provider;
  }

  @Override
  public InvoiceRepository get() {
    return newInstance(provider.get());
  }

  public static ListenerFactory create(Provider<InvoiceDataSource> provider) {
    return new ListenerFactory(provider);
  }

  public static InvoiceRepository newInstance(InvoiceDataSource invoiceDataSource) {
    return new InvoiceRepository(invoiceDataSource);
  }
}
