/*
 * Open injectable class that carries a StampsApiHolder as its data source.
 */
package app.factory.session

import javax.inject.Inject

open class StampsDataHolder @Inject constructor(
    val dataSource: StampsApiHolder
)
