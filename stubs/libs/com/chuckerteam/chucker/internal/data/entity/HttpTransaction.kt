// Stand-in for Chucker's recorded HTTP call entity (com.github.chuckerteam.chucker, an internal class the published library does not expose): the columns the app's list rows read, and the call's status.
package com.chuckerteam.chucker.internal.data.entity

data class HttpTransaction(
    var id: Long = 0,
    var requestDate: Long? = null,
    var tookMs: Long? = null,
    var protocol: String? = null,
    var method: String? = null,
    var host: String? = null,
    var path: String? = null,
    var scheme: String? = null,
    var responseCode: Int? = null,
    var requestPayloadSize: Long? = null,
    var responsePayloadSize: Long? = null,
    var error: String? = null
) {
    enum class Status { Requested, Complete, Failed }

    /** True when every recorded column matches [other]'s. */
    fun hasTheSameContent(other: HttpTransaction?): Boolean = this == other
}
