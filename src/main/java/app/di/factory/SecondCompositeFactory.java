package app.di.factory;

import ae.d_2;
import app.analytics2.AnalyticsInteractor;
import app.coroutines2.CoroutineContextProvider;
import je.a_2;
import participation.service.ParticipationService;

/**
 * Fields are named by position: first gives the ParticipationService, second the
 * AnalyticsInteractor, third the CoroutineContextProvider.
 */
public final class SecondCompositeFactory implements d_2<ParticipationViewModel> {
  public final a_2<ParticipationService> first;

  public final a_2<AnalyticsInteractor> second;

  public final a_2<CoroutineContextProvider> third;

  public SecondCompositeFactory(
      a_2<ParticipationService> first,
      a_2<AnalyticsInteractor> second,
      a_2<CoroutineContextProvider> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static SecondCompositeFactory create(
      a_2<ParticipationService> first,
      a_2<AnalyticsInteractor> second,
      a_2<CoroutineContextProvider> third) {
    return new SecondCompositeFactory(first, second, third);
  }

  public static ParticipationViewModel newInstance(ParticipationService participateUseCase,
      AnalyticsInteractor analyticsInteractor, CoroutineContextProvider coroutineContext) {
    return new ParticipationViewModel(participateUseCase, analyticsInteractor, coroutineContext);
  }

  @Override
  public ParticipationViewModel get() {
    // Sources are read left to right on every call, and each call builds a new
    // ParticipationViewModel.
    return newInstance(first.get(), second.get(), third.get());
  }
}
