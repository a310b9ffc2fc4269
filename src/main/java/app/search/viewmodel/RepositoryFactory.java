package app.search.viewmodel;

import ae.d_2;
import app.coroutines2.CoroutineContextProvider;
import app.products2.ProductSearchSource;
import je.a_2;

/**
 * Builds SearchProductViewModel from a search source and a coroutine context provider. No instance
 * is kept between calls.
 */
public final class RepositoryFactory implements d_2<SearchProductViewModel> {
  public final a_2<ProductSearchSource> firstProvider;

  public final a_2<CoroutineContextProvider> secondProvider;

  public RepositoryFactory(a_2<ProductSearchSource> firstProvider, a_2<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static RepositoryFactory create(a_2<ProductSearchSource> firstProvider, a_2<CoroutineContextProvider> secondProvider) {
    return new RepositoryFactory(firstProvider, secondProvider);
  }

  /**
   * Arguments go to the constructor in this order, so a caller can build the view model from ready
   * values without providers.
   */
  public static SearchProductViewModel newInstance(ProductSearchSource productSearchSource, CoroutineContextProvider coroutineContextProvider) {
    return new SearchProductViewModel(productSearchSource, coroutineContextProvider);
  }

  @Override
  public SearchProductViewModel get() {
    // Both providers are queried on every call, search source first.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
