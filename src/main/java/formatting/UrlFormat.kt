package formatting

import okhttp3.HttpUrl

/**
 * The path (with its query) of a URL, as sent on the wire when [encode] is true, or decoded for
 * reading when it is false.
 */
class UrlFormat private constructor(val path: String) {
    companion object {
        fun of(url: HttpUrl, encode: Boolean): UrlFormat {
            val path = if (encode) url.encodedPath else url.pathSegments.joinToString("/", prefix = "/")
            val query = if (encode) url.encodedQuery else url.query
            return UrlFormat(if (query.isNullOrEmpty()) path else "$path?$query")
        }
    }
}
