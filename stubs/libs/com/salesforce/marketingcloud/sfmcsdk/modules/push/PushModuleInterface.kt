// Stand-in for Salesforce Marketing Cloud's push module interface: the module that owns the inbox.
package com.salesforce.marketingcloud.sfmcsdk.modules.push

import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager

interface PushModuleInterface {
    val inboxMessageManager: InboxMessageManager
}
