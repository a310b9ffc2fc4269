// Stand-in for Salesforce Marketing Cloud's InboxMessageManager: keeps the inbox in memory (add, read, delete, count unread) and tells its listeners of changes.
package com.salesforce.marketingcloud.messages.inbox

class InboxMessageManager {

    interface InboxResponseListener {
        fun onInboxMessagesChanged(messages: List<InboxMessage>)
    }

    fun interface InboxRefreshListener {
        fun onRefreshComplete(successful: Boolean)
    }

    private val stored = mutableListOf<InboxMessage>()
    private val listeners = mutableListOf<InboxResponseListener>()

    /** The messages not deleted, in the order they arrived. */
    val messages: List<InboxMessage>
        @Synchronized get() = stored.filter { !it.isDeleted }

    val unreadMessages: List<InboxMessage>
        get() = messages.filter { !it.read() }

    val readMessages: List<InboxMessage>
        get() = messages.filter { it.read() }

    val messageCount: Int get() = messages.size
    val unreadMessageCount: Int get() = unreadMessages.size
    val readMessageCount: Int get() = readMessages.size

    /** Puts a message into the inbox (as a push would); a message with the same id is replaced. */
    @Synchronized
    fun addMessage(message: InboxMessage) {
        stored.removeAll { it.id() == message.id() }
        stored.add(message)
        notifyChanged()
    }

    @Synchronized
    fun setMessageRead(message: InboxMessage) {
        val held = stored.firstOrNull { it.id() == message.id() } ?: return
        held.isRead = true
        message.isRead = true
        notifyChanged()
    }

    @Synchronized
    fun deleteMessage(message: InboxMessage) {
        val held = stored.firstOrNull { it.id() == message.id() } ?: return
        held.isDeleted = true
        message.isDeleted = true
        notifyChanged()
    }

    @Synchronized
    fun deleteMessage(messageId: String) {
        stored.firstOrNull { it.id() == messageId }?.let { deleteMessage(it) }
    }

    /** The inbox lives in memory, so a refresh has nothing to fetch and always succeeds. */
    fun refreshInbox(listener: InboxRefreshListener?) {
        listener?.onRefreshComplete(true)
        notifyChanged()
    }

    fun registerInboxResponseListener(listener: InboxResponseListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregisterInboxResponseListener(listener: InboxResponseListener) {
        listeners.remove(listener)
    }

    /** Empties the inbox (deleted messages included). */
    @Synchronized
    fun clear() {
        stored.clear()
        notifyChanged()
    }

    private fun notifyChanged() {
        val current = messages
        listeners.toList().forEach { it.onInboxMessagesChanged(current) }
    }
}
