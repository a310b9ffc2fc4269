/*
 * Holds one injected DataSource, and is open so it can be subclassed.
 */
package app.di.instance

import javax.inject.Inject

open class DataSourceHolder @Inject constructor(val dataSource: DataSource)
