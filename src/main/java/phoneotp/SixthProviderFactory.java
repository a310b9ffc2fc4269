package phoneotp;

import ae.d_2;
import app.otp.OtpRepository;
import app.session.AppPreferences;
import je.a_2;

/**
 * firstSource supplies the OtpRepository and secondSource the AppPreferences, which
 * VerifyPhoneUseCase receives as session.
 */
public final class SixthProviderFactory implements d_2<VerifyPhoneUseCase> {
  public final a_2<OtpRepository> firstSource;

  public final a_2<AppPreferences> secondSource;

  public SixthProviderFactory(
      a_2<OtpRepository> firstSource,
      a_2<AppPreferences> secondSource) {
    this.firstSource = firstSource;
    this.secondSource = secondSource;
  }

  public static SixthProviderFactory create(
      a_2<OtpRepository> firstSource,
      a_2<AppPreferences> secondSource) {
    return new SixthProviderFactory(firstSource, secondSource);
  }

  public static VerifyPhoneUseCase newInstance(OtpRepository otpRepository,
      AppPreferences session) {
    return new VerifyPhoneUseCase(otpRepository, session);
  }

  @Override
  public VerifyPhoneUseCase get() {
    // Arguments run left to right, so firstSource is read before secondSource. Every call builds a
    // new instance.
    return newInstance(firstSource.get(), secondSource.get());
  }
}
