/*
 * Bottom padding for each bottom-navigation layout, read through padding.
 */
package app.resources

enum class BottomNavigationVariant(val padding: Int) {
    HAS_BOTTOM_NAVIGATION(64),
    HAS_BOTTOM_NAVIGATION_AND_CART(100),
    NOT_HAS_BOTTOM_NAVIGATION(16),
}
