/*
 * Switches to the IO dispatcher and hands sdk.mp a callback that reads the push module's inbox
 * messages and maps each one to its title.
 */
package app.dashboard3

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InboxTitleLoader(private val sdk: SFMCSdk) {
  suspend fun load() {
    withContext(Dispatchers.IO) {
      sdk.mp { collectInboxTitles(it) }
    }
  }

  private fun collectInboxTitles(pmi: PushModuleInterface) {
    val messages = pmi.inboxMessageManager.messages
    messages.map { it.title() }
  }
}
