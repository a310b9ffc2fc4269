package app.di.factory;

import ae.d_2;
import app.coroutines2.CoroutineContextProvider;
import phoneotp.PhoneOtpService;
import phoneotp.VerifyPhoneUseCase;
import je.a_2;

public final class FourthCompositeFactory implements d_2<PhoneVerificationViewModel> {
  public final a_2<PhoneOtpService> first;

  public final a_2<VerifyPhoneUseCase> second;

  public final a_2<CoroutineContextProvider> third;

  public FourthCompositeFactory(
      a_2<PhoneOtpService> first,
      a_2<VerifyPhoneUseCase> second,
      a_2<CoroutineContextProvider> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static FourthCompositeFactory create(
      a_2<PhoneOtpService> first,
      a_2<VerifyPhoneUseCase> second,
      a_2<CoroutineContextProvider> third) {
    return new FourthCompositeFactory(first, second, third);
  }

  /**
   * The PhoneOtpService is passed in as requestOtpUseCase, followed by the verify use case.
   */
  public static PhoneVerificationViewModel newInstance(PhoneOtpService requestOtpUseCase,
      VerifyPhoneUseCase verifyPhoneUseCase, CoroutineContextProvider coroutineContextProvider) {
    return new PhoneVerificationViewModel(requestOtpUseCase, verifyPhoneUseCase, coroutineContextProvider);
  }

  @Override
  public PhoneVerificationViewModel get() {
    // Sources are read left to right on every call, and each call builds a new
    // PhoneVerificationViewModel.
    return newInstance(first.get(), second.get(), third.get());
  }
}
