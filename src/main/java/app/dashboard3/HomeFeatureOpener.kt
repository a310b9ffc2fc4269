/*
 * Callback that opens a home feature's destination URL in the fragment, along with its title and
 * alias.
 */
package app.dashboard3

import com.eldevex.oxxo_core.oxxo_services.model.HomeFeature

class HomeFeatureOpener(val fragment: HomeFragment, val feature: HomeFeature) : () -> Unit {
    override fun invoke() = open()

    fun open() {
        fragment.openUrlPage(feature.destinationURL, feature.title, feature.alias)
    }
}
