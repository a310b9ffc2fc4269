/*
 * Supplies CancelOrderViewModel instances through Dagger's Factory interface: each get() resolves
 * a CancellationMotivesUseCase and a CoroutineContextProvider from the stored providers and passes
 * them to newInstance. create() only wraps the providers, so nothing is resolved until get() is
 * called.
 */
package app.delivery.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.delivery2.CancellationMotivesUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<CancelOrderViewModel> {
  public final Provider<CancellationMotivesUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public SessionFactory(Provider<CancellationMotivesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public CancelOrderViewModel get() {
    // Arguments resolve left to right, so the use case provider is asked before the coroutine
    // context provider.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static SessionFactory create(Provider<CancellationMotivesUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new SessionFactory(firstProvider, secondProvider);
  }

  public static CancelOrderViewModel newInstance(
      CancellationMotivesUseCase cancellationMotivesUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new CancelOrderViewModel(cancellationMotivesUseCase, coroutineContextProvider);
  }
}
