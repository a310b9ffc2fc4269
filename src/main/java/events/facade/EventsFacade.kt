/*
 * Forwards each event request to EventRepository and returns its ApiResult as is. The requests
 * create an alias for a show room, or read an event's access details for an order, its brand room
 * for a coverage area, or its ranking. No method checks, caches or maps data, so callers receive
 * the repository's success or error results directly.
 */
package events.facade

import app.api.ApiResult
import app.events.source.EventRepository
import com.eldevex.oxxo_core.events.model.AccessDetailResponse
import com.eldevex.oxxo_core.events.model.AliasRequestData
import com.eldevex.oxxo_core.events.model.CreateEventAliasResponse
import com.eldevex.oxxo_core.events.model.EventBrandroomResponse
import com.eldevex.oxxo_core.events.model.EventRankingResponse
import javax.inject.Inject

class EventsFacade @Inject constructor(private val eventsRepo: EventRepository) {

  suspend fun createEventAlias(aliasRequestData: AliasRequestData, showRoomId: String): ApiResult<CreateEventAliasResponse> {
    return eventsRepo.createEventAlias(aliasRequestData, showRoomId)
  }

  suspend fun getEvent(showRoomId: String, orderId: String): ApiResult<AccessDetailResponse> {
    return eventsRepo.getEvent(showRoomId, orderId)
  }

  suspend fun getEventBrandroom(showRoomId: String, coverageAreaId: String): ApiResult<EventBrandroomResponse> {
    return eventsRepo.getEventBrandroom(showRoomId, coverageAreaId)
  }

  suspend fun getEventRanking(showRoomId: String): ApiResult<EventRankingResponse> {
    return eventsRepo.getEventRanking(showRoomId)
  }
}
