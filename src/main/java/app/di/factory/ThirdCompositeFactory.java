/*
 * Creates a RegisterViewModel from six dependencies: an auth use case, an account id loader,
 * analytics, a coroutine context provider, app preferences and an event tracker. create() and the
 * constructor only store the six providers, and nothing is resolved until get(). get() pulls one
 * instance from each provider and passes them by position through newInstance to the view model
 * constructor.
 */
package app.di.factory;

import dagger.internal.Factory;
import app.analytics2.AnalyticsInteractor;
import app.analytics3.EventTracker;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.AccountIdsLoader;
import app.profile.usecase.AuthUseCase;
import app.session.AppPreferences;
import javax.inject.Provider;

public final class ThirdCompositeFactory implements Factory<RegisterViewModel> {
  public final Provider<AuthUseCase> first;

  public final Provider<AccountIdsLoader> second;

  public final Provider<AnalyticsInteractor> third;

  public final Provider<CoroutineContextProvider> fourth;

  public final Provider<AppPreferences> fifth;

  public final Provider<EventTracker> sixth;

  public ThirdCompositeFactory(
      Provider<AuthUseCase> first,
      Provider<AccountIdsLoader> second,
      Provider<AnalyticsInteractor> third,
      Provider<CoroutineContextProvider> fourth,
      Provider<AppPreferences> fifth,
      Provider<EventTracker> sixth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  public static ThirdCompositeFactory create(
      Provider<AuthUseCase> first,
      Provider<AccountIdsLoader> second,
      Provider<AnalyticsInteractor> third,
      Provider<CoroutineContextProvider> fourth,
      Provider<AppPreferences> fifth,
      Provider<EventTracker> sixth) {
    return new ThirdCompositeFactory(first, second, third, fourth, fifth, sixth);
  }

  public static RegisterViewModel newInstance(AuthUseCase authUseCase,
      AccountIdsLoader accountIdsLoader, AnalyticsInteractor analyticsInteractor, CoroutineContextProvider coroutineContextProvider,
      AppPreferences appPreferences, EventTracker eventTracker) {
    return new RegisterViewModel(authUseCase, accountIdsLoader, analyticsInteractor, coroutineContextProvider, appPreferences, eventTracker);
  }

  @Override
  public RegisterViewModel get() {
    // The six get() calls run left to right, first through sixth, so any provider with side
    // effects runs in that order. An exception stops the build before the constructor is reached,
    // and each successful call yields a new RegisterViewModel.
    return newInstance(first.get(), second.get(), third.get(), fourth.get(), fifth.get(), sixth.get());
  }
}
