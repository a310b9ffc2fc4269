/*
 * Supplies FeedbackRepository instances for Dagger by resolving a FeedbackDataSource from its one
 * provider on each get() and passing it to the repository constructor; newInstance builds one from
 * a data source already in hand.
 */
package app.feedback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerFactory implements Factory<FeedbackRepository> {
  public final Provider<FeedbackDataSource> provider;

  public ControllerFactory(Provider<FeedbackDataSource> provider) {
    this.provider = provider;
  }

  @Override
  public FeedbackRepository get() {
    return newInstance(provider.get());
  }

  public static ControllerFactory create(Provider<FeedbackDataSource> provider) {
    return new ControllerFactory(provider);
  }

  public static FeedbackRepository newInstance(FeedbackDataSource feedbackDataSource) {
    return new FeedbackRepository(feedbackDataSource);
  }
}
