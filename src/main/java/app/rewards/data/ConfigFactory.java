package app.rewards.data;

import ae.d_2;
import je.a_2;

/**
 * Wraps a StampsRepository taken from the provider in a RewardsRepository.
 */
public final class ConfigFactory implements d_2<RewardsRepository> {
  public final a_2<StampsRepository> provider;

  public ConfigFactory(a_2<StampsRepository> provider) {
    this.provider = provider;
  }

  public static ConfigFactory create(a_2<StampsRepository> provider) {
    return new ConfigFactory(provider);
  }

  public static RewardsRepository newInstance(StampsRepository repository) {
    return new RewardsRepository(repository);
  }

  @Override
  public RewardsRepository get() {
    // Each call fetches a StampsRepository and builds a new RewardsRepository around it.
    return newInstance(provider.get());
  }
}
