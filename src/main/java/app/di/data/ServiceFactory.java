/*
 * Produces a GeneratedInvoiceUseCase around an InvoiceRepository2. The get method fetches the
 * repository from the stored provider and passes it to newInstance, which constructs a fresh use
 * case.
 */
package app.di.data;

import app.invoices.InvoiceRepository2;

public final class ServiceFactory implements dagger.internal.Factory<GeneratedInvoiceUseCase> {
    public final javax.inject.Provider<InvoiceRepository2> provider;

    public ServiceFactory(javax.inject.Provider<InvoiceRepository2> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static ServiceFactory create(javax.inject.Provider<InvoiceRepository2> daggerProvider) {
        return new ServiceFactory(daggerProvider);
    }

    public static GeneratedInvoiceUseCase newInstance(InvoiceRepository2 invoiceRepository2) {
        return new GeneratedInvoiceUseCase(invoiceRepository2);
    }

    @Override
    public GeneratedInvoiceUseCase get() {
        // Each call returns a distinct GeneratedInvoiceUseCase, whether or not the provider reuses
        // its repository.
        return newInstance(this.provider.get());
    }
}
