/*
 * Supplies CfdiRepository instances for Dagger, resolving a CfdiDataSource from its provider on
 * each get(); SourceFactory in this package builds that data source from an ApiService.
 */
package app.invoices;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerFactory implements Factory<CfdiRepository> {
  public final Provider<CfdiDataSource> provider;

  public ControllerFactory(Provider<CfdiDataSource> provider) {
    this.provider = provider;
  }

  @Override
  public CfdiRepository get() {
    return newInstance(provider.get());
  }

  public static ControllerFactory create(Provider<CfdiDataSource> provider) {
    return new ControllerFactory(provider);
  }

  public static CfdiRepository newInstance(CfdiDataSource cfdiDataSource) {
    return new CfdiRepository(cfdiDataSource);
  }
}
