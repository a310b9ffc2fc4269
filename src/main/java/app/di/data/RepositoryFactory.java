/*
 * Produces a CreateInvoiceUseCase around an InvoiceRepository. The get method fetches the
 * repository from the stored provider and passes it to newInstance, which constructs a fresh use
 * case.
 */
package app.di.data;

import app.invoices.InvoiceRepository;

public final class RepositoryFactory implements dagger.internal.Factory<CreateInvoiceUseCase> {
    public final javax.inject.Provider<InvoiceRepository> provider;

    public RepositoryFactory(javax.inject.Provider<InvoiceRepository> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static RepositoryFactory create(javax.inject.Provider<InvoiceRepository> daggerProvider) {
        return new RepositoryFactory(daggerProvider);
    }

    public static CreateInvoiceUseCase newInstance(InvoiceRepository invoiceRepository) {
        return new CreateInvoiceUseCase(invoiceRepository);
    }

    @Override
    public CreateInvoiceUseCase get() {
        // A new CreateInvoiceUseCase is created on every call, even if the provider hands back the
        // same repository.
        return newInstance(this.provider.get());
    }
}
