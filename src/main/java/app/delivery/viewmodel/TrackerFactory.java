/*
 * Supplies FeedbackViewModel instances through Dagger's Factory interface, resolving a
 * FeedbackUseCase and a CoroutineContextProvider from its providers on every get() call.
 */
package app.delivery.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.di.session.FeedbackUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackerFactory implements Factory<FeedbackViewModel> {
  public final Provider<FeedbackUseCase> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public TrackerFactory(Provider<FeedbackUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public FeedbackViewModel get() {
    // No instance is cached here; each call constructs a new FeedbackViewModel, and any sharing of
    // the two dependencies comes from the providers' own scoping.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static TrackerFactory create(Provider<FeedbackUseCase> firstProvider,
      Provider<CoroutineContextProvider> secondProvider) {
    return new TrackerFactory(firstProvider, secondProvider);
  }

  public static FeedbackViewModel newInstance(FeedbackUseCase feedbackUseCase,
      CoroutineContextProvider coroutineContextProvider) {
    return new FeedbackViewModel(feedbackUseCase, coroutineContextProvider);
  }
}
