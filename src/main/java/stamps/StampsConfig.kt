package stamps

/**
 * The fixed values HeaderInterceptor sends on every request (Accept-Language, Content-Type and
 * User-Agent).
 */
data class StampsConfig(
    val acceptLanguage: String,
    val contentType: String,
    val userAgent: String
)
