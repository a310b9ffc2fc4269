package app.otp

import javax.inject.Inject

/**
 * Delegates directly; results and errors come back unchanged from PhoneOtpDataSource.
 */
open class OtpRepository @Inject constructor(private val phoneOtpDataSource: PhoneOtpDataSource) {

    /**
     * Requests a one-time code for the given phone number.
     */
    open suspend fun requestOtp(phoneNumber: String, predicates: List<String>, type: String) =
        phoneOtpDataSource.sendOtp(phoneNumber, predicates, type)

    /**
     * Verifies the secret code sent to the given phone number.
     */
    open suspend fun verifyOtp(phoneNumber: String, secretCode: String) =
        phoneOtpDataSource.verifyPhoneCode(phoneNumber, secretCode)
}
