package app.rewards.data;

import ae.d_2;
import app.api.ApiService;
import je.a_2;

/**
 * Stores only the ApiService provider and never keeps a built StampsRepository.
 */
public final class ClientFactory implements d_2<StampsRepository> {
  public final a_2<ApiService> provider;

  public ClientFactory(a_2<ApiService> provider) {
    this.provider = provider;
  }

  public static ClientFactory create(a_2<ApiService> provider) {
    return new ClientFactory(provider);
  }

  public static StampsRepository newInstance(ApiService api) {
    return new StampsRepository(api);
  }

  @Override
  public StampsRepository get() {
    // Each call asks the provider again and returns a new repository.
    return newInstance(provider.get());
  }
}
