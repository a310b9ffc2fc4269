/*
 * Produces a ParticipationViewModel from a participation service, an analytics interactor and a
 * coroutine context provider. Providers are stored at construction and read only inside get(),
 * which resolves them in declared order and forwards the results to newInstance.
 */
package app.di.factory;

import dagger.internal.Factory;
import app.analytics2.AnalyticsInteractor;
import app.coroutines2.CoroutineContextProvider;
import javax.inject.Provider;
import participation.service.ParticipationService;

public final class SecondCompositeFactory implements Factory<ParticipationViewModel> {
  public final Provider<ParticipationService> first;

  public final Provider<AnalyticsInteractor> second;

  public final Provider<CoroutineContextProvider> third;

  public SecondCompositeFactory(
      Provider<ParticipationService> first,
      Provider<AnalyticsInteractor> second,
      Provider<CoroutineContextProvider> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static SecondCompositeFactory create(
      Provider<ParticipationService> first,
      Provider<AnalyticsInteractor> second,
      Provider<CoroutineContextProvider> third) {
    return new SecondCompositeFactory(first, second, third);
  }

  /**
   * Passes the three arguments unchanged and in the same order to the ParticipationViewModel
   * constructor. Callers that already hold the instances can use it without going through
   * providers.
   */
  public static ParticipationViewModel newInstance(ParticipationService participateUseCase,
      AnalyticsInteractor analyticsInteractor, CoroutineContextProvider coroutineContext) {
    return new ParticipationViewModel(participateUseCase, analyticsInteractor, coroutineContext);
  }

  @Override
  public ParticipationViewModel get() {
    return newInstance(first.get(), second.get(), third.get());
  }
}
