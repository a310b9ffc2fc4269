/*
 * Exposes the account data source to callers; getStamps forwards to
 * AccountDataSource.deleteAccount and returns its result unchanged.
 */
package account

import app.api.ApiResult
import okhttp3.ResponseBody
import javax.inject.Inject

open class AccountRepository @Inject constructor(private val dataSource: AccountDataSource) {

    open suspend fun getStamps(): ApiResult<ResponseBody> {
        return dataSource.deleteAccount()
    }
}
