/*
 * Passes login calls straight to LoginDataSource and returns its ApiResult unchanged. Both classes
 * are open, so they can be subclassed.
 */
package app.factory.auth

import app.api.ApiResult
import com.eldevex.oxxo_core.login.model.LoginResponseModel
import javax.inject.Inject

open class LoginRepository @Inject constructor(private val dataSource: LoginDataSource) {



    open suspend fun login(loginName: String, password: String, token: String): ApiResult<LoginResponseModel> {
        return dataSource.login(loginName, password, token)
    }
}
