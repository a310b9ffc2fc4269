package app.di.factory;

import ae.d_2;
import app.analytics2.AnalyticsInteractor;
import app.analytics3.EventTracker;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.AccountIdsLoader;
import app.profile.usecase.AuthUseCase;
import app.session.AppPreferences;
import je.a_2;

/**
 * Fields are named by position, not type: first is the AuthUseCase, second the AccountIdsLoader,
 * fifth the AppPreferences, sixth the EventTracker.
 */
public final class ThirdCompositeFactory implements d_2<RegisterViewModel> {
  public final a_2<AuthUseCase> first;

  public final a_2<AccountIdsLoader> second;

  public final a_2<AnalyticsInteractor> third;

  public final a_2<CoroutineContextProvider> fourth;

  public final a_2<AppPreferences> fifth;

  public final a_2<EventTracker> sixth;

  public ThirdCompositeFactory(
      a_2<AuthUseCase> first,
      a_2<AccountIdsLoader> second,
      a_2<AnalyticsInteractor> third,
      a_2<CoroutineContextProvider> fourth,
      a_2<AppPreferences> fifth,
      a_2<EventTracker> sixth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  public static ThirdCompositeFactory create(
      a_2<AuthUseCase> first,
      a_2<AccountIdsLoader> second,
      a_2<AnalyticsInteractor> third,
      a_2<CoroutineContextProvider> fourth,
      a_2<AppPreferences> fifth,
      a_2<EventTracker> sixth) {
    return new ThirdCompositeFactory(first, second, third, fourth, fifth, sixth);
  }

  public static RegisterViewModel newInstance(AuthUseCase authUseCase,
      AccountIdsLoader accountIdsLoader, AnalyticsInteractor analyticsInteractor, CoroutineContextProvider coroutineContextProvider,
      AppPreferences appPreferences, EventTracker eventTracker) {
    return new RegisterViewModel(authUseCase, accountIdsLoader, analyticsInteractor, coroutineContextProvider, appPreferences, eventTracker);
  }

  @Override
  public RegisterViewModel get() {
    // Sources are read left to right, first through sixth, in the same order as the
    // RegisterViewModel constructor. Each call builds a new view model.
    return newInstance(first.get(), second.get(), third.get(), fourth.get(), fifth.get(), sixth.get());
  }
}
