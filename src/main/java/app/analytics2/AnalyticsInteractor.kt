/*
 * Suspend entry point for analytics tracking that passes each AnalyticalModel straight to
 * AnalyticsRepository.addAnalytics.
 */
package app.analytics2

import app.analytics.AnalyticsRepository
import com.eldevex.oxxo_core.analytics.model.AnalyticalModel
import javax.inject.Inject

open class AnalyticsInteractor @Inject constructor(private val addAnalyticalRepo: AnalyticsRepository) {
    suspend fun track(analyticalModel: AnalyticalModel) = addAnalyticalRepo.addAnalytics(analyticalModel)
}
