/*
 * Creates SearchProductViewModel instances for Dagger. It keeps a ProductSearchSource provider and
 * a CoroutineContextProvider provider, and get() reads both in that order. It then passes them to
 * newInstance, which always calls the view model constructor.
 */
package app.search.viewmodel;

import dagger.internal.Factory;
import app.coroutines2.CoroutineContextProvider;
import app.products2.ProductSearchSource;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<SearchProductViewModel> {
  public final Provider<ProductSearchSource> firstProvider;

  public final Provider<CoroutineContextProvider> secondProvider;

  public RepositoryFactory(Provider<ProductSearchSource> firstProvider, Provider<CoroutineContextProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static RepositoryFactory create(Provider<ProductSearchSource> firstProvider, Provider<CoroutineContextProvider> secondProvider) {
    return new RepositoryFactory(firstProvider, secondProvider);
  }

  public static SearchProductViewModel newInstance(ProductSearchSource productSearchSource, CoroutineContextProvider coroutineContextProvider) {
    return new SearchProductViewModel(productSearchSource, coroutineContextProvider);
  }

  @Override
  public SearchProductViewModel get() {
    // Nothing is cached here, so each get() yields a distinct view model. Whether the search
    // source is reused depends on the provider's own binding.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
