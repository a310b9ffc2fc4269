/*
 * Dagger factory for ParcelViewModel, combining a ParcelFacade and a CoroutineContextProvider
 * obtained from two providers. create and the constructor only store the providers, newInstance
 * builds the view model from ready values, and get resolves both providers before calling it.
 */
package combined.providers;

import dagger.internal.Factory;

import app.parcel.facade.ParcelFacade;

import javax.inject.Provider;

import app.coroutines2.CoroutineContextProvider;

public final class PresenterFactory implements Factory<ParcelViewModel> {
  public final Provider<ParcelFacade> scannerProvider;

  public final Provider<CoroutineContextProvider> cacheProvider;

  public PresenterFactory(Provider<ParcelFacade> scannerProvider,
      Provider<CoroutineContextProvider> cacheProvider) {

    this.scannerProvider = scannerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static PresenterFactory create(Provider<ParcelFacade> scannerProvider,
      Provider<CoroutineContextProvider> cacheProvider) {
    return new PresenterFactory(scannerProvider, cacheProvider);
  }

  public static ParcelViewModel newInstance(ParcelFacade scannerFacade,
      CoroutineContextProvider coroutineContextProvider) {
    return new ParcelViewModel(scannerFacade, coroutineContextProvider);
  }

  @Override
  public ParcelViewModel get() {
    // Both providers are queried on every call, scannerProvider first, so each get yields a new
    // ParcelViewModel.
    return newInstance(scannerProvider.get(), cacheProvider.get());
  }
}
