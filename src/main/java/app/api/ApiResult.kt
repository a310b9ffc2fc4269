package app.api

import errors.ApiError

sealed class ApiResult<out T> {
    data class Success<out T : Any>(val value: T) : ApiResult<T>() {
        // A few readers still use the older name.
        val data: T get() = value
    }
    /**
     * Nothing lets one Error type stand for any ApiResult<T>.
     */
    data class Error(val exception: ApiError) : ApiResult<Nothing>() {
        // Some readers use the name error.
        val error: ApiError get() = exception
    }

    override fun toString(): String {
        /**
         * No else branch is needed because the sealed class has only these two subclasses.
         */
        return when (this) {
            is Success<*> -> "Success[data=$value]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
