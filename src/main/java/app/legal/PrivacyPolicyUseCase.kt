/*
 * Fetches the privacy policy through MoreAboutFacade and rewraps the outcome in a fresh ApiResult:
 * a success keeps its value and an error keeps its exception.
 */
package app.legal

import app.api.ApiResult
import app.info.MoreAboutFacade
import com.eldevex.oxxo_core.more_about.model.PrivacyPolicyResponse
import javax.inject.Inject

open class PrivacyPolicyUseCase @Inject constructor(private val repo: MoreAboutFacade) {
    suspend fun getPrivacyPolicy(): ApiResult<PrivacyPolicyResponse> {
        return when (val result = repo.fetchPrivacyPolicy()) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
