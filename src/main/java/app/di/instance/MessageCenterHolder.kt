package app.di.instance

/**
 * Reaches the data source through a DataSourceHolder rather than holding it directly.
 */
class MessageCenterHolder(val messageCenterRepo: DataSourceHolder)
