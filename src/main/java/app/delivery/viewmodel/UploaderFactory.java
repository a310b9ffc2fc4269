/*
 * Supplies CancellationMotivesViewModel instances through Dagger's Factory interface. It takes the
 * same two dependency types as SessionFactory, a CancellationMotivesUseCase and a
 * CoroutineContextProvider, but builds a different view model from them; get() resolves both
 * providers and delegates to newInstance.
 */
package app.delivery.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.delivery2.CancellationMotivesUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploaderFactory implements Factory<CancellationMotivesViewModel> {
  public final Provider<CancellationMotivesUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public UploaderFactory(Provider<CancellationMotivesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public CancellationMotivesViewModel get() {
    // A new view model is built on every call; the factory keeps no instance.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static UploaderFactory create(Provider<CancellationMotivesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new UploaderFactory(firstProvider, secondProvider);
  }

  public static CancellationMotivesViewModel newInstance(
      CancellationMotivesUseCase cancellationMotivesUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new CancellationMotivesViewModel(cancellationMotivesUseCase, coroutineContextProvider);
  }
}
