// Stand-in for the in-app personalization SDK's catalog items (Interaction Studio / Evergage; not served by Maven Central).
package app.catalog

import org.json.JSONObject

/** What the in-app messaging callbacks track a view of: a product, a category or a search term. */
abstract class ConnectionEvent

/** A product as the in-app messaging knows it: its id and the attributes it was built from. */
class ProductItem(val id: String, val attributes: JSONObject) : ConnectionEvent() {
    companion object {
        /** Null when there is no id. */
        @JvmStatic
        fun fromJson(json: JSONObject, id: String?): ProductItem? =
            if (id.isNullOrEmpty() || id == "null") null else ProductItem(id, json)
    }
}

/** A product put into the cart, with its quantity. */
class ActionEvent(val item: ProductItem, val quantity: Int)

/** A category that was viewed. */
class CategoryEvent(val id: String) : ConnectionEvent()

/** A search: the term and what kind of term it is. */
class SearchTerm(val term: String, val type: String) : ConnectionEvent()
