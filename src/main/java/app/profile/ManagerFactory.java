/*
 * Creates ClaimViewModel instances for Dagger from three providers: the claim themes use case, the
 * create-claim use case and the coroutine context provider. Each get() calls all three providers
 * in that order and passes the results to newInstance, so every call yields a fresh view model.
 */
package app.profile;

import dagger.internal.Factory;
import app.claims.ClaimsThemesUseCase;
import app.claims.CreateClaimUseCase;
import app.coroutines2.CoroutineContextProvider;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<ClaimViewModel> {
  public final Provider<ClaimsThemesUseCase> firstProvider;

  public final Provider<CreateClaimUseCase> secondProvider;

  public final Provider<CoroutineContextProvider> thirdProvider;

  public ManagerFactory(Provider<ClaimsThemesUseCase> firstProvider, Provider<CreateClaimUseCase> secondProvider, Provider<CoroutineContextProvider> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ManagerFactory create(Provider<ClaimsThemesUseCase> firstProvider, Provider<CreateClaimUseCase> secondProvider, Provider<CoroutineContextProvider> thirdProvider) {
    return new ManagerFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static ClaimViewModel newInstance(ClaimsThemesUseCase claimsThemesUseCase, CreateClaimUseCase createClaimUseCase, CoroutineContextProvider coroutineContextProvider) {
    return new ClaimViewModel(claimsThemesUseCase, createClaimUseCase, coroutineContextProvider);
  }

  @Override
  public ClaimViewModel get() {
    // The providers are asked on every call, so whether dependencies are shared between view
    // models depends on how each provider was bound.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
