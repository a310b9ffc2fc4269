package app.di.instance

/**
 * Left open so other holders can extend it.
 */
open class DataSourceHolder(val dataSource: DataSource)
