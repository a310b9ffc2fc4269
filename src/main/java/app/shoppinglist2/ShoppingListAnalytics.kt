/*
 * Sends named shopping-list analytics events through an EventTracker that the caller passes in.
 * Each function sets one event name and sends it with the firebase provider flag on. Every
 * function but one uses setEvent; trackAddToList uses setEventDetails with an empty bundle. The
 * functions keep no state, so they can be called in any order.
 */
package app.shoppinglist2

import androidx.core.os.bundleOf
import app.analytics3.EventTracker

object ShoppingListAnalytics {

    /**
     * Each function builds its event and sends it in one chained call, so the event name has to be
     * set before sendToProviders runs.
     */
    internal fun trackViewShoppingLists(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - View Shopping Lists"
        )
        .sendToProviders(firebase = true)
    }

    internal fun trackCreateShoppingList(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - Create Shopping List"
        )
            .sendToProviders(firebase = true)
    }

    internal fun trackEditShoppingListName(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - Edit Shopping List Name"
        )
            .sendToProviders(firebase = true)
    }

    /**
     * The empty bundle means this event is sent with no extra parameters, even though it goes
     * through setEventDetails.
     */
    internal fun trackAddToList(oxxolytics: EventTracker) {
        oxxolytics.setEventDetails(
            "Order Creation - Add to List",
            bundleOf()
        ).sendToProviders(firebase = true)
    }

    internal fun trackAddToCart(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - Add To Cart"
        )
            .sendToProviders(firebase = true)
    }

    internal fun trackProductAddedToShoppingList(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - Product Added to Shopping List"
        )
            .sendToProviders(firebase = true)
    }

    internal fun trackDeleteShoppingList(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - Delete Shopping List"
        )
            .sendToProviders(firebase = true)
    }

    /**
     * The event name here differs from the one in trackViewShoppingLists, so the two are recorded
     * as separate events.
     */
    internal fun trackMyShoppingLists(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - My Shopping Lists"
        ).sendToProviders(firebase = true)
    }

    internal fun trackMyShoppingListFilter(oxxolytics: EventTracker) {
        oxxolytics.setEvent(
            "Order Creation - My Shopping List Filter"
        ).sendToProviders(firebase = true)
    }
}
