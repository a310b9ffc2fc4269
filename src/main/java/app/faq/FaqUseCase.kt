/*
 * Fetches the FAQ through the facade and narrows a successful response down to its inner data.
 */
package app.faq

import app.api.ApiResult
import app.info.MoreAboutFacade
import com.eldevex.oxxo_core.more_about.faq.model.FaqData
import com.eldevex.oxxo_core.more_about.faq.model.FaqResponse
import javax.inject.Inject

open class FaqUseCase @Inject constructor(private val repo: MoreAboutFacade) {

    suspend fun getFaq(): ApiResult<FaqData> {
        // An error is rebuilt around the same exception so its type fits ApiResult<FaqData>.
        return when (val response = repo.fetchFaq()) {
            is ApiResult.Success -> ApiResult.Success(response.value.data)
            is ApiResult.Error -> ApiResult.Error(response.exception)
        }
    }

}
