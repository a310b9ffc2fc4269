/*
 * Passes a contest ID straight to ContestAwardsRepository and returns its ApiResult unchanged,
 * adding no logic of its own.
 */
package events.facade

import app.api.ApiResult
import app.events.source.ContestAwardsRepository
import com.eldevex.oxxo_core.events.model.ContestAwardsResponse
import javax.inject.Inject

class ContestAwardsFacade @Inject constructor(private val repo: ContestAwardsRepository) {

    suspend fun fetchContestAwards(contestID: String): ApiResult<ContestAwardsResponse> {
        return repo.getContestAwards(contestID)
    }
}
