package app.profile;

import ae.d_2;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.UserCardsFetcher;
import je.a_2;

/**
 * Builds AddCardViewModel from a cards fetcher and a context provider. Each get() makes a new view
 * model.
 */
public final class SessionFactory implements d_2<AddCardViewModel> {
  public final a_2<UserCardsFetcher> firstProvider;

  public final a_2<CoroutineContextProvider> secondProvider;

  public SessionFactory(a_2<UserCardsFetcher> firstProvider, a_2<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static SessionFactory create(a_2<UserCardsFetcher> firstProvider, a_2<CoroutineContextProvider> secondProvider) {
    return new SessionFactory(firstProvider, secondProvider);
  }

  /**
   * Parameters follow the AddCardViewModel constructor: fetcher first, context provider second.
   */
  public static AddCardViewModel newInstance(UserCardsFetcher userCardsFetcher, CoroutineContextProvider coroutineContextProvider) {
    return new AddCardViewModel(userCardsFetcher, coroutineContextProvider);
  }

  @Override
  public AddCardViewModel get() {
    // Both providers are queried again on every call.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
