/*
 * Passes the card number straight to the repository's fetchParticipation and returns its result
 * unchanged.
 */
package app.participation

import app.api.ApiResult
import com.eldevex.oxxo_core.participation.model.ParticipationResponse
import javax.inject.Inject

open class ParticipationUseCase @Inject constructor(
    private val dataSource: ParticipationRepository,
) {
    open suspend fun execute(
        cardNumber: String
    ): ApiResult<ParticipationResponse> {
        return dataSource.fetchParticipation(cardNumber)
    }
}
