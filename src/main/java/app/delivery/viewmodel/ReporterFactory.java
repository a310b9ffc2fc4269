/*
 * Supplies OrderActionsViewModel instances through Dagger's Factory interface, resolving an
 * OrderUseCase and a CoroutineContextProvider from its two providers on each get() and passing
 * them in constructor order.
 */
package app.delivery.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.delivery2.OrderUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReporterFactory implements Factory<OrderActionsViewModel> {
  public final Provider<OrderUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public ReporterFactory(Provider<OrderUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public OrderActionsViewModel get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static ReporterFactory create(Provider<OrderUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new ReporterFactory(firstProvider, secondProvider);
  }

  /**
   * Static entry that builds the view model from already resolved dependencies, skipping the
   * providers; get() delegates here so both paths construct it the same way.
   */
  public static OrderActionsViewModel newInstance(OrderUseCase orderUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new OrderActionsViewModel(orderUseCase, coroutineContextProvider);
  }
}
