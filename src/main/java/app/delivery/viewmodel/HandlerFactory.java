/*
 * Supplies ActiveOrdersViewModel instances through Dagger's Factory interface: get() pulls an
 * ActiveOrdersUseCase and a CoroutineContextProvider from the stored providers and hands them to
 * newInstance, which calls the view model constructor.
 */
package app.delivery.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.delivery2.ActiveOrdersUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandlerFactory implements Factory<ActiveOrdersViewModel> {
  public final Provider<ActiveOrdersUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public HandlerFactory(Provider<ActiveOrdersUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public ActiveOrdersViewModel get() {
    // Both providers are asked anew on each call, first before second; whether view models share
    // these dependencies depends on how those providers are scoped.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static HandlerFactory create(Provider<ActiveOrdersUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new HandlerFactory(firstProvider, secondProvider);
  }

  public static ActiveOrdersViewModel newInstance(ActiveOrdersUseCase activeOrdersUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new ActiveOrdersViewModel(activeOrdersUseCase, coroutineContextProvider);
  }
}
