/*
 * Supplies StampsRepository objects to Dagger. get() takes an ApiService from the stored provider
 * and passes it to newInstance, which constructs a new repository every time.
 */
package app.rewards.data;

import dagger.internal.Factory;
import network.ApiService;
import javax.inject.Provider;

public final class ClientFactory implements Factory<StampsRepository> {
  public final Provider<ApiService> provider;

  public ClientFactory(Provider<ApiService> provider) {
    this.provider = provider;
  }

  public static ClientFactory create(Provider<ApiService> provider) {
    return new ClientFactory(provider);
  }

  public static StampsRepository newInstance(ApiService api) {
    return new StampsRepository(api);
  }

  @Override
  public StampsRepository get() {
    return newInstance(provider.get());
  }
}
