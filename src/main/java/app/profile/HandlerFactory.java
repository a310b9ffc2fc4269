package app.profile;

import ae.d_2;
import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.UserProfileUseCase;
import je.a_2;

/**
 * Builds UserProfileEditViewModel. Here the context provider comes first, ahead of the profile use
 * case.
 */
public final class HandlerFactory implements d_2<UserProfileEditViewModel> {
  public final a_2<CoroutineContextProvider> firstProvider;

  public final a_2<UserProfileUseCase> secondProvider;

  public HandlerFactory(a_2<CoroutineContextProvider> firstProvider, a_2<UserProfileUseCase> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static HandlerFactory create(a_2<CoroutineContextProvider> firstProvider, a_2<UserProfileUseCase> secondProvider) {
    return new HandlerFactory(firstProvider, secondProvider);
  }

  public static UserProfileEditViewModel newInstance(CoroutineContextProvider coroutineContextProvider, UserProfileUseCase userProfileUseCase) {
    return new UserProfileEditViewModel(coroutineContextProvider, userProfileUseCase);
  }

  @Override
  public UserProfileEditViewModel get() {
    // Each call queries both providers and returns a new view model.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
