package combined.providers;

import ae.Provider;

import app.parcel.facade.ParcelFacade;

import je.DaggerProvider;

import app.coroutines2.CoroutineContextProvider;

/**
 * Builds a new ParcelViewModel on every get call. scannerProvider yields the ParcelFacade and
 * cacheProvider yields the CoroutineContextProvider, whatever their names suggest.
 */
public final class PresenterFactory implements Provider<ParcelViewModel> {
  public final DaggerProvider<ParcelFacade> scannerProvider;

  public final DaggerProvider<CoroutineContextProvider> cacheProvider;

  public PresenterFactory(DaggerProvider<ParcelFacade> scannerProvider,
      DaggerProvider<CoroutineContextProvider> cacheProvider) {

    this.scannerProvider = scannerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static PresenterFactory create(DaggerProvider<ParcelFacade> scannerProvider,
      DaggerProvider<CoroutineContextProvider> cacheProvider) {
    return new PresenterFactory(scannerProvider, cacheProvider);
  }

  /**
   * Argument order matters: facade first, coroutine context provider second, matching the
   * ParcelViewModel constructor.
   */
  public static ParcelViewModel newInstance(ParcelFacade scannerFacade,
      CoroutineContextProvider coroutineContextProvider) {
    return new ParcelViewModel(scannerFacade, coroutineContextProvider);
  }

  @Override
  public ParcelViewModel get() {
    return newInstance(scannerProvider.get(), cacheProvider.get());
  }
}
