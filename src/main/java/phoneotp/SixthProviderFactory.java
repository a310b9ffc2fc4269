/*
 * Builds a VerifyPhoneUseCase from an OTP repository and app preferences. The two providers are
 * held separately and both resolved on each get() call, repository first and then preferences. The
 * results go to newInstance in that same order, which matches the use case constructor's parameter
 * order.
 */
package phoneotp;

import dagger.internal.Factory;
import app.otp.OtpRepository;
import app.session.AppPreferences;
import javax.inject.Provider;

public final class SixthProviderFactory implements Factory<VerifyPhoneUseCase> {
  public final Provider<OtpRepository> firstSource;

  public final Provider<AppPreferences> secondSource;

  public SixthProviderFactory(
      Provider<OtpRepository> firstSource,
      Provider<AppPreferences> secondSource) {
    this.firstSource = firstSource;
    this.secondSource = secondSource;
  }

  public static SixthProviderFactory create(
      Provider<OtpRepository> firstSource,
      Provider<AppPreferences> secondSource) {
    return new SixthProviderFactory(firstSource, secondSource);
  }

  public static VerifyPhoneUseCase newInstance(OtpRepository otpRepository,
      AppPreferences session) {
    return new VerifyPhoneUseCase(otpRepository, session);
  }

  @Override
  public VerifyPhoneUseCase get() {
    return newInstance(firstSource.get(), secondSource.get());
  }
}
