/*
 * Gives callers one injectable entry point for the FAQ, privacy policy and terms and conditions,
 * delegating each suspend call to MoreAboutRepository and passing its ApiResult straight back.
 */
package app.info

import app.api.ApiResult
import com.eldevex.oxxo_core.more_about.faq.model.FaqResponse
import com.eldevex.oxxo_core.more_about.model.PrivacyPolicyResponse
import com.eldevex.oxxo_core.more_about.model.TermsAndConditionsResponse
import javax.inject.Inject

open class MoreAboutFacade @Inject constructor(private val dataSource: MoreAboutRepository) {

    /**
     * Calls fetchFaq rather than loadFaq, so the request goes through safeApiCall.
     */
    open suspend fun fetchFaq(): ApiResult<FaqResponse> {
        return dataSource.fetchFaq()
    }

    open suspend fun fetchPrivacyPolicy(): ApiResult<PrivacyPolicyResponse> {
        return dataSource.fetchPrivacyPolicy()
    }

    open suspend fun fetchTermsAndConditions(): ApiResult<TermsAndConditionsResponse> {
        return dataSource.fetchTermsAndConditions()
    }

}
