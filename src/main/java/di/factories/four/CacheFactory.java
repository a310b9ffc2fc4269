/*
 * Supplies StatesLocationViewModel instances through Dagger's Factory interface: get() resolves a
 * StatesUseCase and a CoroutineContextProvider from the stored providers and passes them to
 * newInstance, which calls the view model constructor.
 */
package di.factories.four;

import app.coroutines2.CoroutineContextProvider;
import app.locations.StatesUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheFactory implements Factory<StatesLocationViewModel> {
  public final Provider<StatesUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public CacheFactory(Provider<StatesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public StatesLocationViewModel get() {
    // Each call builds a new view model and asks both providers again, first before second; any
    // sharing of dependencies depends on the providers' scoping.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static CacheFactory create(Provider<StatesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new CacheFactory(firstProvider, secondProvider);
  }

  public static StatesLocationViewModel newInstance(StatesUseCase statesUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new StatesLocationViewModel(statesUseCase, coroutineContextProvider);
  }
}
