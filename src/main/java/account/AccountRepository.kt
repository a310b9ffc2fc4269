package account

import app.api.ApiResult
import okhttp3.ResponseBody

open class AccountRepository(private val dataSource: AccountDataSource) {

    /**
     * Delegates to the data source's account deletion, not a stamps request.
     */
    open suspend fun getStamps(): ApiResult<ResponseBody> {
        return dataSource.deleteAccount()
    }
}
