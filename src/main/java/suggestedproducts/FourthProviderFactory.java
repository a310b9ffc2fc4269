/*
 * Supplies a SuggestedProductsRepository wrapping a SuggestedProductsDataSource. Nothing is
 * resolved when the factory is created, and every get() call asks the provider for a data source
 * and constructs a new repository around it.
 */
package suggestedproducts;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FourthProviderFactory implements Factory<SuggestedProductsRepository> {
  public final Provider<SuggestedProductsDataSource> source;

  public FourthProviderFactory(Provider<SuggestedProductsDataSource> source) {
    this.source = source;
  }

  public static FourthProviderFactory create(Provider<SuggestedProductsDataSource> source) {
    return new FourthProviderFactory(source);
  }

  public static SuggestedProductsRepository newInstance(
      SuggestedProductsDataSource remoteDataSource) {
    return new SuggestedProductsRepository(remoteDataSource);
  }

  @Override
  public SuggestedProductsRepository get() {
    return newInstance(source.get());
  }
}
