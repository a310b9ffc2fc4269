/*
 * Exposes the event calls of EventDataSource one to one, adding declared ApiResult types and
 * passing every argument and result through untouched. The class and its methods are open, so
 * subclasses may override any call.
 */
package app.events.source

import app.api.ApiResult
import com.eldevex.oxxo_core.events.model.AccessDetailResponse
import com.eldevex.oxxo_core.events.model.AliasRequestData
import com.eldevex.oxxo_core.events.model.CreateEventAliasResponse
import com.eldevex.oxxo_core.events.model.EventBrandroomResponse
import com.eldevex.oxxo_core.events.model.EventRankingResponse
import javax.inject.Inject

open class EventRepository @Inject constructor(private val dataSource: EventDataSource) {

    open suspend fun getEvent(
        showRoomId: String,
        orderId: String
    ): ApiResult<AccessDetailResponse> {
        return dataSource.getEvent(showRoomId, orderId)
    }

    /**
     * Argument order matches EventDataSource.createEventAlias, with the request data first and the
     * room ID second.
     */
    open suspend fun createEventAlias(
        aliasRequestData: AliasRequestData,
        showRoomId: String
    ): ApiResult<CreateEventAliasResponse> {
        return dataSource.createEventAlias(aliasRequestData, showRoomId)
    }

    /**
     * The coverage area ID is forwarded as given, and no check is made on either ID here.
     */
    open suspend fun getEventBrandroom(
        showRoomId: String,
        coverageAreaId: String
    ): ApiResult<EventBrandroomResponse> {
        return dataSource.getEventBrandroom(showRoomId, coverageAreaId)
    }

    open suspend fun getEventRanking(
        showRoomId: String
    ): ApiResult<EventRankingResponse> {
        return dataSource.getEventRanking(showRoomId)
    }
}
