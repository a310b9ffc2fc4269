package app.parcel.facade;

import ae.Provider;

import parcel.ParcelRepository;

import je.DaggerProvider;

/**
 * Supplies a new ParcelFacade on every get call; the parcel repository is fetched from the
 * provider each time, not held here.
 */
public final class LegacyScannerFactory implements Provider<ParcelFacade> {
  public final DaggerProvider<ParcelRepository> provider;

  public LegacyScannerFactory(DaggerProvider<ParcelRepository> provider) {

    this.provider = provider;
  }

  public static LegacyScannerFactory create(DaggerProvider<ParcelRepository> provider) {
    return new LegacyScannerFactory(provider);
  }

  public static ParcelFacade newInstance(ParcelRepository repository) {
    return new ParcelFacade(repository);
  }

  @Override
  public ParcelFacade get() {
    return newInstance(provider.get());
  }
}
