/*
 * Exposes the account repository's stamps request as a suspend call that returns the raw response
 * body.
 */
package app.repo.wrapper

import account.AccountRepository
import app.api.ApiResult
import okhttp3.ResponseBody
import javax.inject.Inject

open class RepoFacade @Inject constructor(private val repo: AccountRepository){
    suspend fun getStamps(): ApiResult<ResponseBody> {
        return repo.getStamps()
    }
}
