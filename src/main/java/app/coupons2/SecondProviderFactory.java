package app.coupons2;

import ae.d_2;
import je.a_2;

public final class SecondProviderFactory implements d_2<CouponRepository> {
  public final a_2<CouponApiService> source;

  public SecondProviderFactory(a_2<CouponApiService> source) {
    this.source = source;
  }

  public static SecondProviderFactory create(a_2<CouponApiService> source) {
    return new SecondProviderFactory(source);
  }

  public static CouponRepository newInstance(CouponApiService couponService) {
    return new CouponRepository(couponService);
  }

  /**
   * Each call reads source again and wraps the result in a new CouponRepository; no instance is
   * kept or reused.
   */
  @Override
  public CouponRepository get() {
    return newInstance(source.get());
  }
}
