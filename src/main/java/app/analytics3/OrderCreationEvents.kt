/*
 * Holds analytics event names for order creation: catalog browsing, search, favourites, banners,
 * cart changes and product details, each read through the companion object. Every text except the
 * last starts with "Order Creation -".
 */
package app.analytics3

class OrderCreationEvents {
    companion object {
        val orderAddToCart = "Order Creation - Add To Cart"
        val orderClicksFav = "Order Creation - Clicks Fav"
        val orderClicksShare = "Order Creation - Clicks Share"
        /**
         * The text names sections rather than an action, unlike the view and click names around
         * it.
         */
        val orderFeaturedSections = "Order Creation - Featured Sections"
        val orderRemoveSku = "Order Creation - Remove SKU"
        val orderSearchProduct = "Order Creation - Search Product"
        val orderViewAllCategories = "Order Creation - View All Categories"
        val orderViewBanner = "Order Creation - View Banner"
        val orderViewCategory = "Order Creation - View Category"
        val orderViewFavs = "Order Creation - View Favs"
        val orderViewProductDetails = "Order Creation - View Product Details"
        val orderViewSearch = "Order Creation - View Search"
        val orderViewShowroom = "Order Creation - View Showroom"
        val orderSecundaryBanners = "Order Creation - Secundary Banners"
        val orderViewAllCoupons = "Order Creation - View All Coupons"
        /**
         * This text carries the "Address -" prefix, not "Order Creation -", even though it is
         * grouped with these names.
         */
        val viewSavedAddresses = "Address - View Saved Addresses"
    }
}
