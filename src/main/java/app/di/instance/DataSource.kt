package app.di.instance

import javax.inject.Inject

/**
 * The message center's data source. The inbox itself is kept by the Marketing Cloud SDK, so this
 * holds nothing; DataSourceHolder and MessageCenterHolder pass it on to MessageCenterViewModel.
 */
class DataSource @Inject constructor()
