/*
 * Converts a JSONObject recursively into plain Kotlin maps and lists, with JSON null becoming
 * Kotlin null.
 */
package app.extensions

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateBy(
    { it },
    {
        when (val value = this@toMap[it]) {
            is JSONArray -> {
                // Arrays go through an index-keyed object so nested values are converted as well
                val array = value
                val indices = 0 until array.length()
                val map = indices.associate { i ->
                    Pair(i.toString(), array[i])
                }

                // Example: [1, {"b":null}] becomes {"0":1,"1":{"b":null}}, whose converted values
                // give [1, {b=null}].
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            // Matches the JSONObject.NULL sentinel by equality, so JSON null values turn into
            // null.
            JSONObject.NULL -> null
            else -> value
        }
    }
)
