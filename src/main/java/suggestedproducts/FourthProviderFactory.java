package suggestedproducts;

import ae.d_2;
import je.a_2;

public final class FourthProviderFactory implements d_2<SuggestedProductsRepository> {
  public final a_2<SuggestedProductsDataSource> source;

  public FourthProviderFactory(a_2<SuggestedProductsDataSource> source) {
    this.source = source;
  }

  public static FourthProviderFactory create(a_2<SuggestedProductsDataSource> source) {
    return new FourthProviderFactory(source);
  }

  /**
   * The data source is passed as remoteDataSource.
   */
  public static SuggestedProductsRepository newInstance(
      SuggestedProductsDataSource remoteDataSource) {
    return new SuggestedProductsRepository(remoteDataSource);
  }

  /**
   * Each call reads source and builds a new repository; this factory caches nothing.
   */
  @Override
  public SuggestedProductsRepository get() {
    return newInstance(source.get());
  }
}
