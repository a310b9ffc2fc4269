package app.di.factory;

import ae.d_2;
import app.analytics2.AnalyticsInteractor;
import app.analytics3.EventTracker;
import app.coroutines2.CoroutineContextProvider;
import app.dao.AddressDao;
import app.login.LoginUseCase;
import je.a_2;

/**
 * Fields are named by position, not type: first supplies the LoginUseCase and fifth the
 * EventTracker, matching the newInstance parameter order.
 */
public final class FirstCompositeFactory implements d_2<LoginViewModel> {
  public final a_2<LoginUseCase> first;

  public final a_2<AnalyticsInteractor> second;

  public final a_2<CoroutineContextProvider> third;

  public final a_2<AddressDao> fourth;

  public final a_2<EventTracker> fifth;

  public FirstCompositeFactory(
      a_2<LoginUseCase> first,
      a_2<AnalyticsInteractor> second,
      a_2<CoroutineContextProvider> third,
      a_2<AddressDao> fourth,
      a_2<EventTracker> fifth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }

  public static FirstCompositeFactory create(
      a_2<LoginUseCase> first,
      a_2<AnalyticsInteractor> second,
      a_2<CoroutineContextProvider> third,
      a_2<AddressDao> fourth,
      a_2<EventTracker> fifth) {
    return new FirstCompositeFactory(first, second, third, fourth, fifth);
  }

  public static LoginViewModel newInstance(LoginUseCase loginUseCase,
      AnalyticsInteractor analyticsInteractor, CoroutineContextProvider coroutineContextProvider, AddressDao dao,
      EventTracker eventTracker) {
    return new LoginViewModel(loginUseCase, analyticsInteractor, coroutineContextProvider, dao, eventTracker);
  }

  @Override
  public LoginViewModel get() {
    // Java evaluates arguments left to right, so first.get() runs before fifth.get(). A new
    // LoginViewModel is built on every call.
    return newInstance(first.get(), second.get(), third.get(), fourth.get(), fifth.get());
  }
}
