/*
 * Supplies FeedbackDataSource instances for Dagger, each built around an ApiService taken from the
 * stored provider when get() runs; create() only stores the provider and resolves nothing.
 */
package app.feedback;

import network.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SourceFactory implements Factory<FeedbackDataSource> {
  public final Provider<ApiService> provider;

  public SourceFactory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  @Override
  public FeedbackDataSource get() {
    return newInstance(provider.get());
  }

  public static SourceFactory create(Provider<ApiService> provider) {
    return new SourceFactory(provider);
  }

  public static FeedbackDataSource newInstance(ApiService oxxoApi) {
    return new FeedbackDataSource(oxxoApi);
  }
}
