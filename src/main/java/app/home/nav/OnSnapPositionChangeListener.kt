/*
 * Callback through which SnapScrollListener reports a position once scrolling settles.
 */
package app.home.nav

interface OnSnapPositionChangeListener {
    fun onPositionChanged(position: Int)
}
