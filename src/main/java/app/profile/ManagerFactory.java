package app.profile;

import ae.d_2;
import app.claims.ClaimsThemesUseCase;
import app.claims.CreateClaimUseCase;
import app.coroutines2.CoroutineContextProvider;
import je.a_2;

/**
 * Builds ClaimViewModel from two claim use cases and a context provider. Nothing is cached between
 * calls.
 */
public final class ManagerFactory implements d_2<ClaimViewModel> {
  public final a_2<ClaimsThemesUseCase> firstProvider;

  public final a_2<CreateClaimUseCase> secondProvider;

  public final a_2<CoroutineContextProvider> thirdProvider;

  public ManagerFactory(a_2<ClaimsThemesUseCase> firstProvider, a_2<CreateClaimUseCase> secondProvider, a_2<CoroutineContextProvider> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ManagerFactory create(a_2<ClaimsThemesUseCase> firstProvider, a_2<CreateClaimUseCase> secondProvider, a_2<CoroutineContextProvider> thirdProvider) {
    return new ManagerFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * The order is themes use case, create use case, context provider, matching the ClaimViewModel
   * constructor.
   */
  public static ClaimViewModel newInstance(ClaimsThemesUseCase claimsThemesUseCase, CreateClaimUseCase createClaimUseCase, CoroutineContextProvider coroutineContextProvider) {
    return new ClaimViewModel(claimsThemesUseCase, createClaimUseCase, coroutineContextProvider);
  }

  @Override
  public ClaimViewModel get() {
    // Each call fetches all three dependencies again, first to third.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
