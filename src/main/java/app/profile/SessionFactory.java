/*
 * Produces AddCardViewModel objects for Dagger. The constructor or create() stores a
 * UserCardsFetcher provider and a CoroutineContextProvider provider. Each get() reads both and
 * builds a new view model through newInstance.
 */
package app.profile;

import dagger.internal.Factory;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.UserCardsFetcher;
import javax.inject.Provider;

public final class SessionFactory implements Factory<AddCardViewModel> {
  public final Provider<UserCardsFetcher> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public SessionFactory(Provider<UserCardsFetcher> firstProvider, Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static SessionFactory create(Provider<UserCardsFetcher> firstProvider, Provider<CoroutineContextProvider> secondProvider) {
    return new SessionFactory(firstProvider, secondProvider);
  }

  public static AddCardViewModel newInstance(UserCardsFetcher userCardsFetcher, CoroutineContextProvider coroutineContextProvider) {
    return new AddCardViewModel(userCardsFetcher, coroutineContextProvider);
  }

  @Override
  public AddCardViewModel get() {
    // The fetcher provider is read first, matching the constructor's parameter order. No result is
    // cached, so repeated get() calls return distinct view models.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
