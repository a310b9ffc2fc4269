/*
 * Assembles a PhoneVerificationViewModel from an OTP service, a phone-verification use case and a
 * coroutine context provider. The three providers are kept in fields and resolved only when get()
 * runs, so creating the factory builds no dependency.
 */
package app.di.factory;

import dagger.internal.Factory;
import app.coroutines2.CoroutineContextProvider;
import phoneotp.PhoneOtpService;
import phoneotp.VerifyPhoneUseCase;
import javax.inject.Provider;

public final class FourthCompositeFactory implements Factory<PhoneVerificationViewModel> {
  public final Provider<PhoneOtpService> first;

  public final Provider<VerifyPhoneUseCase> second;

  public final Provider<CoroutineContextProvider> third;

  public FourthCompositeFactory(
      Provider<PhoneOtpService> first,
      Provider<VerifyPhoneUseCase> second,
      Provider<CoroutineContextProvider> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static FourthCompositeFactory create(
      Provider<PhoneOtpService> first,
      Provider<VerifyPhoneUseCase> second,
      Provider<CoroutineContextProvider> third) {
    return new FourthCompositeFactory(first, second, third);
  }

  public static PhoneVerificationViewModel newInstance(PhoneOtpService requestOtpUseCase,
      VerifyPhoneUseCase verifyPhoneUseCase, CoroutineContextProvider coroutineContextProvider) {
    return new PhoneVerificationViewModel(requestOtpUseCase, verifyPhoneUseCase, coroutineContextProvider);
  }

  @Override
  public PhoneVerificationViewModel get() {
    // Each call resolves all three providers anew and returns a distinct view model. The static
    // newInstance lets callers that already hold the instances skip the providers.
    return newInstance(first.get(), second.get(), third.get());
  }
}
