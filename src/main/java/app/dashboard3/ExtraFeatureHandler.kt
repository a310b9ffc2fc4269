/*
 * Singleton function object for extra-feature taps; invoke simply forwards to handleExtraFeature.
 */
package app.dashboard3

import com.eldevex.oxxo_core.oxxo_services.model.ExtraFeature

object ExtraFeatureHandler : (ExtraFeature) -> Unit {
    override fun invoke(extraFeature: ExtraFeature) = handleExtraFeature(extraFeature)

    // Extra features trigger no action here.
    fun handleExtraFeature(feature: ExtraFeature) {
    }
}
