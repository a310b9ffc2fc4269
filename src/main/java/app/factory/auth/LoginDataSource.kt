/*
 * Logs a user in through StampsApi and maps the outcome to an ApiResult. login wraps performLogin
 * in safeApiCall, so any thrown exception becomes an Error carrying "Cannot login".
 */
package app.factory.auth

import errors.ApiError
import errors.ErrorBuilder
import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.login.model.LoginRequestModel
import com.eldevex.oxxo_core.login.model.LoginResponseModel
import javax.inject.Inject

open class LoginDataSource @Inject constructor(private val stampsApi: StampsApi) {

    open suspend fun login(loginName: String, password: String, token: String): ApiResult<LoginResponseModel> {
        return safeApiCall({ performLogin(loginName, password, token) }, "Cannot login")
    }

    private suspend fun performLogin(loginName: String, password: String, token: String): ApiResult<LoginResponseModel> {

        val useCha = LoginRequestModel(loginName, password)

        val respget = stampsApi.login(useCha, token)



        val co  = respget.await()

        // Only a success status with a non-null body gives Success. Failure statuses and empty
        // bodies both build the Error from errorBody().
        if (co.isSuccessful) {
            val body = co.body()
            if (body != null) {
                return ApiResult.Success(body)
            }
        }
        val err = ApiError(ErrorBuilder().fromResponse(co.errorBody()))
        return ApiResult.Error(err)
    }
}
