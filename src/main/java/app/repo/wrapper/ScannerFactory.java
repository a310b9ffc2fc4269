package app.repo.wrapper;

import ae.Provider;

import account.AccountRepository;

import je.DaggerProvider;

/**
 * Supplies a new RepoFacade on every get call, built around whatever repository the account
 * provider yields at that moment.
 */
public final class ScannerFactory implements Provider<RepoFacade> {
  public final DaggerProvider<AccountRepository> provider;

  public ScannerFactory(DaggerProvider<AccountRepository> provider) {

    this.provider = provider;
  }

  public static ScannerFactory create(DaggerProvider<AccountRepository> provider) {
    return new ScannerFactory(provider);
  }

  public static RepoFacade newInstance(AccountRepository repository) {
    return new RepoFacade(repository);
  }

  @Override
  public RepoFacade get() {
    return newInstance(provider.get());
  }
}
