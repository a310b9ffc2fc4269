/*
 * Loads the client's claims, rewrites each creation timestamp from UTC into the device's time
 * zone, and splits it into date and time fields. Claims are changed in place, and a repository
 * error passes on with the same exception.
 */
package app.claims

import com.eldevex.oxxo_core.claims.model.ClientClaimsModel
import app.api.ApiResult
import app.claims.data.ClientClaimsRepository
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

open class ClientClaimsUseCase @Inject constructor(private val repo: ClientClaimsRepository) {
    suspend fun fetchClientClaims(): ApiResult<ClientClaimsModel> {
        return when (val result = repo.getClientClaims()) {
            is ApiResult.Success -> {
                result.value.data.forEach {
                    // We format the string (sent back to us in UTC) to the same string formatted in user's current timezone
                    val locale = Locale.getDefault()
                    // Parsing fails on stamps that lack milliseconds or the literal Z; the
                    // exception is printed and the original string is kept.
                    val utcTimeDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
                    utcTimeDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    try {
                        val date = utcTimeDateFormat.parse(it.created_at)
                        // The unquoted Z writes a numeric offset such as +0100, and the format
                        // uses the default time zone.
                        val currentTimeDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale)
                        it.created_at = currentTimeDateFormat.format(date!!)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    // Splitting also runs after a parse failure; without a T, the date and time
                    // fields are left unchanged.
                    val dateTimeArray = it.created_at.split("T")
                    if (dateTimeArray.size >= 2) {
                        it.created_date = dateTimeArray[0]
                        it.created_time = dateTimeArray[1]
                    }
                }
                ApiResult.Success(result.value)
            }
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
