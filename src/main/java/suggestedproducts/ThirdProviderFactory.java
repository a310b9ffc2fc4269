package suggestedproducts;

import ae.d_2;
import app.api.AppApi;
import je.a_2;

public final class ThirdProviderFactory implements d_2<SuggestedProductsDataSource> {
  public final a_2<AppApi> source;

  public ThirdProviderFactory(a_2<AppApi> source) {
    this.source = source;
  }

  public static ThirdProviderFactory create(a_2<AppApi> source) {
    return new ThirdProviderFactory(source);
  }

  public static SuggestedProductsDataSource newInstance(AppApi api) {
    return new SuggestedProductsDataSource(api);
  }

  /**
   * Each call reads source again and builds a new SuggestedProductsDataSource; this factory keeps
   * no instance between calls.
   */
  @Override
  public SuggestedProductsDataSource get() {
    return newInstance(source.get());
  }
}
