package app.factory.session

/**
 * Open so subclasses can share one StampsApiHolder as their data source.
 */
open class StampsDataHolder(
    val dataSource: StampsApiHolder
)
