/*
 * Dagger factory that builds a ParcelFacade around a ParcelRepository taken from the stored
 * provider.
 */
package app.parcel.facade;

import dagger.internal.Factory;

import parcel.ParcelRepository;

import javax.inject.Provider;

public final class LegacyScannerFactory implements Factory<ParcelFacade> {
  public final Provider<ParcelRepository> provider;

  public LegacyScannerFactory(Provider<ParcelRepository> provider) {

    this.provider = provider;
  }

  public static LegacyScannerFactory create(Provider<ParcelRepository> provider) {
    return new LegacyScannerFactory(provider);
  }

  public static ParcelFacade newInstance(ParcelRepository repository) {
    return new ParcelFacade(repository);
  }

  @Override
  public ParcelFacade get() {
    // The provider is queried on every call and a new ParcelFacade is built each time, since this
    // factory caches nothing itself.
    return newInstance(provider.get());
  }
}
