/*
 * Joins the chosen values with commas: BALANCE, REWARDS gives "balance,rewards".
 */
package app.stamps

class StampsValuesQuery (private vararg val stampsValues: StampsValue) {

    fun toQueryValue() = if(stampsValues.size == 1)
        stampsValues.first().value
    else stampsValues.map { it.value }.joinToString(",")
}
