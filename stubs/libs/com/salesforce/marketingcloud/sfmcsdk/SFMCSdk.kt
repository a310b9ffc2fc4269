// Stand-in for Salesforce Marketing Cloud's SFMCSdk (com.salesforce.marketingcloud:marketingcloudsdk): one process-wide SDK whose push module keeps the inbox in memory.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.identity.Identity
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface

class SFMCSdk private constructor() {

    val identity: Identity = Identity()

    /** Hands the push module (which holds the inbox) to [ready]. */
    fun mp(ready: (PushModuleInterface) -> Unit) {
        ready(MarketingCloudSdk.instance)
    }

    companion object {
        private val sdk = SFMCSdk()

        /** The events tracked so far, oldest first. */
        val trackedEvents: MutableList<Event> = mutableListOf()

        /** The SDK is ready at once here, so [ready] runs before this returns. */
        @JvmStatic
        fun requestSdk(ready: (SFMCSdk) -> Unit) {
            ready(sdk)
        }

        @JvmStatic
        fun track(vararg events: Event?) {
            events.filterNotNullTo(trackedEvents)
        }
    }
}
