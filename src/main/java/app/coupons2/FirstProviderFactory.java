/*
 * Builds a CouponApiService from a provider of ApiService. Each get() pulls an ApiService from the
 * provider and passes it to newInstance, which wraps it in a new service.
 */
package app.coupons2;

import dagger.internal.Factory;
import network.ApiService;
import javax.inject.Provider;

public final class FirstProviderFactory implements Factory<CouponApiService> {
  public final Provider<ApiService> source;

  public FirstProviderFactory(Provider<ApiService> source) {
    this.source = source;
  }

  public static FirstProviderFactory create(Provider<ApiService> source) {
    return new FirstProviderFactory(source);
  }

  public static CouponApiService newInstance(ApiService api) {
    return new CouponApiService(api);
  }

  @Override
  public CouponApiService get() {
    return newInstance(source.get());
  }
}
