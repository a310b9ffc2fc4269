package app.coupons2;

import ae.d_2;
import app.api.AppApi;
import je.a_2;

public final class FirstProviderFactory implements d_2<CouponApiService> {
  public final a_2<AppApi> source;

  public FirstProviderFactory(a_2<AppApi> source) {
    this.source = source;
  }

  public static FirstProviderFactory create(a_2<AppApi> source) {
    return new FirstProviderFactory(source);
  }

  public static CouponApiService newInstance(AppApi api) {
    return new CouponApiService(api);
  }

  /**
   * Builds a new CouponApiService on every call, reading source afresh each time; nothing is
   * cached here.
   */
  @Override
  public CouponApiService get() {
    return newInstance(source.get());
  }
}
