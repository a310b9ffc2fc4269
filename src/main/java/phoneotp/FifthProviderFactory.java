/*
 * Creates a PhoneOtpService around an OtpRepository. get() fetches the repository from its
 * provider each time and builds a new service, the type FourthCompositeFactory takes as its first
 * dependency.
 */
package phoneotp;

import dagger.internal.Factory;
import app.otp.OtpRepository;
import javax.inject.Provider;

public final class FifthProviderFactory implements Factory<PhoneOtpService> {
  public final Provider<OtpRepository> source;

  public FifthProviderFactory(Provider<OtpRepository> source) {
    this.source = source;
  }

  public static FifthProviderFactory create(Provider<OtpRepository> source) {
    return new FifthProviderFactory(source);
  }

  public static PhoneOtpService newInstance(OtpRepository phoneOtpRepo) {
    return new PhoneOtpService(phoneOtpRepo);
  }

  @Override
  public PhoneOtpService get() {
    return newInstance(source.get());
  }
}
