package app.feedback;

import app.api.OxxoApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory. Every get() asks the provider for an OxxoApi and returns a new
 * FeedbackDataSource; nothing is cached here.
 */
public final class SourceFactory implements Factory<FeedbackDataSource> {
  public final Provider<OxxoApi> provider;

  public SourceFactory(Provider<OxxoApi> provider) {
    this.provider = provider;
  }

  @Override
  public FeedbackDataSource get() {
    return newInstance(provider.get());
  }

  public static SourceFactory create(Provider<OxxoApi> provider) {
    return new SourceFactory(provider);
  }

  public static FeedbackDataSource newInstance(OxxoApi oxxoApi) {
    return new FeedbackDataSource(oxxoApi);
  }
}
