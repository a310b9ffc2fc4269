/*
 * Fetches the terms and conditions from MoreAboutFacade and rebuilds the ApiResult, carrying over
 * the value of a success or the exception of an error unchanged.
 */
package app.legal

import app.api.ApiResult
import app.info.MoreAboutFacade
import com.eldevex.oxxo_core.more_about.model.TermsAndConditionsResponse
import javax.inject.Inject

open class TermsAndConditionsUseCase @Inject constructor(private val repo: MoreAboutFacade) {
    suspend fun getTermsAndConditions(): ApiResult<TermsAndConditionsResponse> {
        return when (val result = repo.fetchTermsAndConditions()) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
