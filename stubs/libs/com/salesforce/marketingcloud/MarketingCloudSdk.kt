// Stand-in for Salesforce Marketing Cloud's MarketingCloudSdk (the push module): one instance holding an in-memory inbox.
package com.salesforce.marketingcloud

import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface

class MarketingCloudSdk private constructor() : PushModuleInterface {

    override val inboxMessageManager: InboxMessageManager = InboxMessageManager()

    companion object {
        @JvmStatic
        val instance: MarketingCloudSdk = MarketingCloudSdk()
    }
}
