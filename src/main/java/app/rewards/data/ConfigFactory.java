/*
 * Builds RewardsRepository objects for Dagger. Each get() obtains a StampsRepository from the
 * stored provider and passes it to newInstance, which wraps it in a newly constructed
 * RewardsRepository.
 */
package app.rewards.data;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<RewardsRepository> {
  public final Provider<StampsRepository> provider;

  public ConfigFactory(Provider<StampsRepository> provider) {
    this.provider = provider;
  }

  public static ConfigFactory create(Provider<StampsRepository> provider) {
    return new ConfigFactory(provider);
  }

  public static RewardsRepository newInstance(StampsRepository repository) {
    return new RewardsRepository(repository);
  }

  @Override
  public RewardsRepository get() {
    return newInstance(provider.get());
  }
}
