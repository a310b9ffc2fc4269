package app.di.data;

import app.invoices.InvoiceRepository;

/**
 * The constructor only stores the provider. The InvoiceRepository is fetched in get(), so building
 * this factory never touches the repository.
 */
public final class RepositoryFactory implements ae.d_2<CreateInvoiceUseCase> {
    public final je.a_2<InvoiceRepository> provider;

    public RepositoryFactory(je.a_2<InvoiceRepository> daggerProvider) {
        this.provider = daggerProvider;
    }

    public static RepositoryFactory create(je.a_2<InvoiceRepository> daggerProvider) {
        return new RepositoryFactory(daggerProvider);
    }

    public static CreateInvoiceUseCase newInstance(InvoiceRepository invoiceRepository) {
        return new CreateInvoiceUseCase(invoiceRepository);
    }

    @Override
    public CreateInvoiceUseCase get() {
        return newInstance(this.provider.get());
    }
}
