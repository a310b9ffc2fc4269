package app.faq;

import ae.d_2;
import app.info.MoreAboutFacade;
import je.a_2;

/**
 * Stores only the facade provider and never keeps a built FaqUseCase.
 */
public final class ServiceFactory implements d_2<FaqUseCase> {
  public final a_2<MoreAboutFacade> provider;

  public ServiceFactory(a_2<MoreAboutFacade> provider) {
    this.provider = provider;
  }

  public static ServiceFactory create(a_2<MoreAboutFacade> provider) {
    return new ServiceFactory(provider);
  }

  public static FaqUseCase newInstance(MoreAboutFacade repository) {
    return new FaqUseCase(repository);
  }

  @Override
  public FaqUseCase get() {
    // Each call asks the provider again and returns a new FaqUseCase.
    return newInstance(provider.get());
  }
}
