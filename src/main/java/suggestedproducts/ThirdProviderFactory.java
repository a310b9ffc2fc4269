/*
 * Produces the SuggestedProductsDataSource that the repository factory in this package takes as
 * input. Each get() resolves an ApiService from the held provider and wraps it in a new data
 * source.
 */
package suggestedproducts;

import dagger.internal.Factory;
import network.ApiService;
import javax.inject.Provider;

public final class ThirdProviderFactory implements Factory<SuggestedProductsDataSource> {
  public final Provider<ApiService> source;

  public ThirdProviderFactory(Provider<ApiService> source) {
    this.source = source;
  }

  public static ThirdProviderFactory create(Provider<ApiService> source) {
    return new ThirdProviderFactory(source);
  }

  public static SuggestedProductsDataSource newInstance(ApiService api) {
    return new SuggestedProductsDataSource(api);
  }

  @Override
  public SuggestedProductsDataSource get() {
    return newInstance(source.get());
  }
}
