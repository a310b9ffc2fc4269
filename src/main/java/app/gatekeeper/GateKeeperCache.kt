/*
 * Keeps a gatekeeper set per app id in concurrent maps, replacing an app's whole set on each put
 * and returning a new list copy on each get.
 */
package app.gatekeeper

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {

    private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Returns null for an app id that was never stored; the copy follows map iteration order, not
     * put order.
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val appGatekeepers = cache[appId]
        return appGatekeepers?.let {
            val cachedList = ArrayList<GateKeeper>(it.size)

            for ((_, value) in it) {
                cachedList.add(value)
            }

            return@let cachedList
        }
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val appGatekeepers = ConcurrentHashMap<String, GateKeeper>()

        for (gatekeeper in gateKeeperList) {
            // Duplicate names keep the last entry, so the stored set can be smaller than the input
            // list.
            appGatekeepers[gatekeeper.name] = gatekeeper
        }
        cache[appId] = appGatekeepers
    }
}
