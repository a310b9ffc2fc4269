package phoneotp;

import ae.d_2;
import app.otp.OtpRepository;
import je.a_2;

public final class FifthProviderFactory implements d_2<PhoneOtpService> {
  public final a_2<OtpRepository> source;

  public FifthProviderFactory(a_2<OtpRepository> source) {
    this.source = source;
  }

  public static FifthProviderFactory create(a_2<OtpRepository> source) {
    return new FifthProviderFactory(source);
  }

  public static PhoneOtpService newInstance(OtpRepository phoneOtpRepo) {
    return new PhoneOtpService(phoneOtpRepo);
  }

  /**
   * Each call reads source again and builds a new PhoneOtpService; this factory caches nothing
   * between calls.
   */
  @Override
  public PhoneOtpService get() {
    return newInstance(source.get());
  }
}
