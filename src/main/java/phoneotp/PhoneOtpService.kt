/*
 * Asks for a one-time code for a phone number by passing the number, predicates and type to
 * OtpRepository.requestOtp and returning its result as is.
 */
package phoneotp

import app.api.ApiResult
import app.otp.OtpRepository
import com.eldevex.oxxo_core.otp.model.PhoneOtpResponseModel
import javax.inject.Inject

class PhoneOtpService {

    @Inject constructor(phoneOtpRepo: OtpRepository) {
         this.phoneOtpRepo = phoneOtpRepo
    }

    private val phoneOtpRepo: OtpRepository

    suspend fun requestPhoneOtp(phoneNumber: String, predicates: List<String>, type: String) : ApiResult<PhoneOtpResponseModel> {
        return phoneOtpRepo.requestOtp(phoneNumber, predicates, type)
    }
}
