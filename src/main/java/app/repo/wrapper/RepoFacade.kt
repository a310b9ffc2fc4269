package app.repo.wrapper

import account.AccountRepository
import app.api.ApiResult
import okhttp3.ResponseBody

/**
 * Open for subclassing; getStamps returns the repository's result unchanged.
 */
open class RepoFacade(private val repo: AccountRepository){
    suspend fun getStamps(): ApiResult<ResponseBody> {
        return repo.getStamps()
    }
}
