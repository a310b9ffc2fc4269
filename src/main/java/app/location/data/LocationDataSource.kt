package app.location.data

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.location.model.CitiesResponse
import com.eldevex.oxxo_core.location.model.LocationStateResponse
import javax.inject.Inject

/**
 * Remote source for cities and states backed by [StampsApi].
 *
 * Each request runs inside [safeApiCall] together with its error message.
 */
class LocationDataSource @Inject constructor(private val stampsApi: StampsApi) {

	/**
	 * Fetches the list of cities for the given state code from the API.
	 *
	 * @param stateId The state code
	 * @return [ApiResult.Success] with [CitiesResponse], or [ApiResult.Error] on failure
	 */
	suspend fun getCitiesByState(stateId: String): ApiResult<CitiesResponse> =
		safeApiCall({ requestCitiesByState(stateId) }, "Cannot get cities")

	/**
	 * @param stateId     The state code
	 */
	private suspend fun requestCitiesByState(stateId: String): ApiResult<CitiesResponse> {
		// The await() call is made from within the safeApiCall lambda that getCitiesByState passes
		// in.
		val apiResponse = stampsApi.getCities(stateId).await()
		if (apiResponse.isSuccessful) {
			val response = apiResponse.body()
			// A successful response with a null body is treated as a failure and falls through to
			// the error branch.
			if (response != null) {
				return ApiResult.Success(response)
			}
		}
		// Reached both for unsuccessful responses and for successful ones with no body; either way
		// the ApiError is built from errorBody().
		return ApiResult.Error(
			ApiError(
				ErrorBuilder().build(apiResponse.errorBody())
			)
		)
	}

	/**
	 * Fetches the list of states from the API.
	 * @return [ApiResult.Success] with [LocationStateResponse], or [ApiResult.Error] on failure
	 */
	suspend fun getLocationStates(): ApiResult<LocationStateResponse> =
		safeApiCall({ requestLocationStates() }, "Cannot get states")

	/**
	 * Same success and error mapping as requestCitiesByState, only without a state code.
	 */
	private suspend fun requestLocationStates(): ApiResult<LocationStateResponse> {
		val apiResponse = stampsApi.getStates().await()
		if (apiResponse.isSuccessful) {
			val response = apiResponse.body()
			if (response != null) {
				return ApiResult.Success(response)
			}
		}
		return ApiResult.Error(
			ApiError(
				ErrorBuilder().build(apiResponse.errorBody())
			)
		)
	}

}
