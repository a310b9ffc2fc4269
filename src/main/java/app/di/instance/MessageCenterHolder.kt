/*
 * Receives an injected DataSourceHolder and exposes it as messageCenterRepo.
 */
package app.di.instance

import javax.inject.Inject

class MessageCenterHolder @Inject constructor(val messageCenterRepo: DataSourceHolder)
