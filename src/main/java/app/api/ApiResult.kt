package app.api

import apierror.ApiError

sealed class ApiResult<out T> {
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    /**
     * Nothing lets one Error type stand for any ApiResult<T>.
     */
    data class Error(val exception: ApiError) : ApiResult<Nothing>()

    override fun toString(): String {
        /**
         * No else branch is needed because the sealed class has only these two subclasses.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
