/*
 * Fetches the cities for a state and unwraps the repository's response to just its city list,
 * building a new error result that carries the same exception.
 */
package app.locations

import app.api.ApiResult
import app.location.data.LocationRepository
import com.eldevex.oxxo_core.location.model.City
import javax.inject.Inject

open class CitiesUseCase @Inject constructor(private val repo: LocationRepository) {

    suspend operator fun invoke(stateId: String): ApiResult<List<City>> {
        return when (val result = repo.getCitiesByState(stateId)) {

            is ApiResult.Success -> ApiResult.Success(result.value.cities)

            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
