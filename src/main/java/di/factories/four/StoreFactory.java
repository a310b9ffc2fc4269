/*
 * Supplies CitiesLocationViewModel instances through Dagger's Factory interface, pairing a
 * CitiesUseCase with a CoroutineContextProvider resolved from its two providers.
 */
package di.factories.four;

import app.coroutines2.CoroutineContextProvider;
import app.locations.CitiesUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoreFactory implements Factory<CitiesLocationViewModel> {
  public final Provider<CitiesUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public StoreFactory(Provider<CitiesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public CitiesLocationViewModel get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs, so a provider that fails
   * surfaces there rather than here.
   */
  public static StoreFactory create(Provider<CitiesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new StoreFactory(firstProvider, secondProvider);
  }

  /**
   * Builds the view model directly from dependencies already in hand; get() delegates here.
   */
  public static CitiesLocationViewModel newInstance(CitiesUseCase citiesUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new CitiesLocationViewModel(citiesUseCase, coroutineContextProvider);
  }
}
