/*
 * Builds FaqUseCase objects for Dagger from a Provider of MoreAboutFacade. get() pulls a facade
 * from the provider and hands it to newInstance, which always constructs a new use case.
 */
package app.faq;

import dagger.internal.Factory;
import app.info.MoreAboutFacade;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<FaqUseCase> {
  public final Provider<MoreAboutFacade> provider;

  public ServiceFactory(Provider<MoreAboutFacade> provider) {
    this.provider = provider;
  }

  public static ServiceFactory create(Provider<MoreAboutFacade> provider) {
    return new ServiceFactory(provider);
  }

  public static FaqUseCase newInstance(MoreAboutFacade repository) {
    return new FaqUseCase(repository);
  }

  @Override
  public FaqUseCase get() {
    return newInstance(provider.get());
  }
}
