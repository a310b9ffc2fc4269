/*
 * Supplies a CouponRepository wired to a CouponApiService. Every get() call asks the held provider
 * for the service and hands it to newInstance, so each call builds a new repository.
 */
package app.coupons2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecondProviderFactory implements Factory<CouponRepository> {
  public final Provider<CouponApiService> source;

  public SecondProviderFactory(Provider<CouponApiService> source) {
    this.source = source;
  }

  public static SecondProviderFactory create(Provider<CouponApiService> source) {
    return new SecondProviderFactory(source);
  }

  public static CouponRepository newInstance(CouponApiService couponService) {
    return new CouponRepository(couponService);
  }

  @Override
  public CouponRepository get() {
    return newInstance(source.get());
  }
}
