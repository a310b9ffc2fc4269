/*
 * Hands a contest ID to ContestAwardsDataSource and returns its ApiResult unchanged. The class and
 * method are open, so subclasses may override them.
 */
package app.events.source

import app.api.ApiResult
import com.eldevex.oxxo_core.events.model.ContestAwardsResponse
import javax.inject.Inject

open class ContestAwardsRepository @Inject constructor(private val dataSource: ContestAwardsDataSource) {
    open suspend fun getContestAwards(contestID: String): ApiResult<ContestAwardsResponse> {
        return dataSource.getContestRewards(contestID)
    }
}
