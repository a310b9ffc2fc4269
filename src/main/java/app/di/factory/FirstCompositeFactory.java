/*
 * Creates a LoginViewModel from five dependencies. The constructor and create() only store one
 * provider per dependency. get() resolves all five providers and passes the results to
 * newInstance, which calls the view model constructor in the same order.
 */
package app.di.factory;

import dagger.internal.Factory;
import app.analytics2.AnalyticsInteractor;
import app.analytics3.EventTracker;
import app.coroutines2.CoroutineContextProvider;
import app.dao.AddressDao;
import app.login.LoginUseCase;
import javax.inject.Provider;

public final class FirstCompositeFactory implements Factory<LoginViewModel> {
  /**
   * Each provider is queried once per get() call. A provider that creates instances therefore
   * yields a fresh one for every view model built.
   */
  public final Provider<LoginUseCase> first;

  public final Provider<AnalyticsInteractor> second;

  public final Provider<CoroutineContextProvider> third;

  public final Provider<AddressDao> fourth;

  public final Provider<EventTracker> fifth;

  public FirstCompositeFactory(
      Provider<LoginUseCase> first,
      Provider<AnalyticsInteractor> second,
      Provider<CoroutineContextProvider> third,
      Provider<AddressDao> fourth,
      Provider<EventTracker> fifth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }

  public static FirstCompositeFactory create(
      Provider<LoginUseCase> first,
      Provider<AnalyticsInteractor> second,
      Provider<CoroutineContextProvider> third,
      Provider<AddressDao> fourth,
      Provider<EventTracker> fifth) {
    return new FirstCompositeFactory(first, second, third, fourth, fifth);
  }

  public static LoginViewModel newInstance(LoginUseCase loginUseCase,
      AnalyticsInteractor analyticsInteractor, CoroutineContextProvider coroutineContextProvider, AddressDao dao,
      EventTracker eventTracker) {
    return new LoginViewModel(loginUseCase, analyticsInteractor, coroutineContextProvider, dao, eventTracker);
  }

  @Override
  public LoginViewModel get() {
    // Java evaluates arguments left to right, so the providers run first through fifth before the
    // view model is built. An exception from any of them ends the call without creating a
    // LoginViewModel.
    return newInstance(first.get(), second.get(), third.get(), fourth.get(), fifth.get());
  }
}
