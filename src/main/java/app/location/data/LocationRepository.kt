package app.location.data

import app.api.ApiResult
import com.eldevex.oxxo_core.location.model.CitiesResponse
import com.eldevex.oxxo_core.location.model.LocationStateResponse
import javax.inject.Inject

/**
 * The class and its members are open so they can be overridden. Each call returns the data
 * source's ApiResult unchanged, adding no caching or mapping.
 */
open class LocationRepository @Inject constructor(
	private val dataSource: LocationDataSource
) {
	/**
	 * Fetches the cities of the given state through [LocationDataSource.getCitiesByState].
	 * @param stateId The state code.
	 */
	open suspend fun getCitiesByState(stateId: String): ApiResult<CitiesResponse> =
		dataSource.getCitiesByState(stateId)

	/**
	 * Fetches the list of states through [LocationDataSource.getLocationStates].
	 * @return [ApiResult.Success] with [LocationStateResponse], or [ApiResult.Error] on failure
	 */
	open suspend fun getLocationStates(): ApiResult<LocationStateResponse> =
		dataSource.getLocationStates()
}
