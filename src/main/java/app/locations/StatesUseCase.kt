/*
 * Loads location states and narrows the repository response to its states list; errors are rebuilt
 * with the original exception because the result's value type changes.
 */
package app.locations

import app.api.ApiResult
import app.location.data.LocationRepository
import com.eldevex.oxxo_core.location.model.State
import javax.inject.Inject

open class StatesUseCase @Inject constructor(
    private val repo: LocationRepository
) {
    suspend operator fun invoke(): ApiResult<List<State>> {
        // With no else branch, this when expression compiles only if Success and Error cover every
        // ApiResult.
        return when (val result = repo.getLocationStates()) {

            is ApiResult.Success -> ApiResult.Success(result.value.states)

            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
