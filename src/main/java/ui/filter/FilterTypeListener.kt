/*
 * Callback that receives the selected filter type as a string.
 */
package ui.filter

interface FilterTypeListener {
    fun onFilterSelected(filterType: String)
}
