/*
 * Pairs a queue message type with an event, which may be null.
 */
package core.plugins

import com.amplitude.core.events.BaseEvent

data class WriteQueueMessage(
    val type: QueueMessageType,
    val event: BaseEvent?,
)
