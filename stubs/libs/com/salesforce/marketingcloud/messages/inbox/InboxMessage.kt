// Stand-in for Salesforce Marketing Cloud's InboxMessage: one inbox message with its dates, read flag and custom keys.
package com.salesforce.marketingcloud.messages.inbox

import java.util.Date

class InboxMessage @JvmOverloads constructor(
    private val id: String,
    private val title: String? = null,
    private val sendDateUtc: Date = Date(),
    private val endDateUtc: Date? = null,
    private val customKeys: Map<String, String>? = null,
    private val url: String? = null
) {
    internal var isRead = false
    internal var isDeleted = false

    fun id(): String = id
    fun title(): String? = title
    fun url(): String? = url
    fun sendDateUtc(): Date = sendDateUtc
    fun endDateUtc(): Date? = endDateUtc
    fun customKeys(): Map<String, String>? = customKeys
    fun read(): Boolean = isRead
    fun deleted(): Boolean = isDeleted

    override fun equals(other: Any?): Boolean = other is InboxMessage && other.id == id
    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String = "InboxMessage(id=$id, title=$title, read=$isRead)"
}
