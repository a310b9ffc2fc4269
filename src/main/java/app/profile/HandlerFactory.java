/*
 * Builds UserProfileEditViewModel objects for Dagger. create() wraps two providers, and each get()
 * asks both for a value. It passes them to newInstance, the coroutine context provider first and
 * the profile use case second, and newInstance always constructs a new view model.
 */
package app.profile;

import dagger.internal.Factory;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.UserProfileUseCase;
import javax.inject.Provider;

public final class HandlerFactory implements Factory<UserProfileEditViewModel> {
  public final Provider<CoroutineContextProvider> firstProvider;

  public final Provider<UserProfileUseCase> secondProvider;

  public HandlerFactory(Provider<CoroutineContextProvider> firstProvider, Provider<UserProfileUseCase> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static HandlerFactory create(Provider<CoroutineContextProvider> firstProvider, Provider<UserProfileUseCase> secondProvider) {
    return new HandlerFactory(firstProvider, secondProvider);
  }

  /**
   * The argument order here must match the view model constructor. Swapping the two arguments
   * would fail to compile because their types differ.
   */
  public static UserProfileEditViewModel newInstance(CoroutineContextProvider coroutineContextProvider, UserProfileUseCase userProfileUseCase) {
    return new UserProfileEditViewModel(coroutineContextProvider, userProfileUseCase);
  }

  @Override
  public UserProfileEditViewModel get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
