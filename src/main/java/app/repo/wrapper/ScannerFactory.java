/*
 * Dagger factory producing a RepoFacade that wraps an AccountRepository, where create mirrors the
 * constructor and newInstance builds the facade directly.
 */
package app.repo.wrapper;

import dagger.internal.Factory;

import account.AccountRepository;

import javax.inject.Provider;

public final class ScannerFactory implements Factory<RepoFacade> {
  public final Provider<AccountRepository> provider;

  public ScannerFactory(Provider<AccountRepository> provider) {

    this.provider = provider;
  }

  public static ScannerFactory create(Provider<AccountRepository> provider) {
    return new ScannerFactory(provider);
  }

  public static RepoFacade newInstance(AccountRepository repository) {
    return new RepoFacade(repository);
  }

  @Override
  public RepoFacade get() {
    // Each get resolves the provider again and returns a fresh RepoFacade.
    return newInstance(provider.get());
  }
}
