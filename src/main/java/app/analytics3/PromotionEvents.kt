/*
 * Holds analytics event names for promotion listing, categories, detail, sharing and search.
 */
package app.analytics3

class PromotionEvents {
    companion object {
        val viewAllPromotions = "View All Promotions"
        val viewAllPromotionsCategories = "View All Promotions Categories"
        /**
         * The text has no promotion wording, so on its own it reads as a generic category view.
         */
        val viewCategory = "View Category"
        val viewPromoDetail = "View Promo Detail"
        val sharePromo = "Share Promo"
        val searchPromos = "Search Promos"
    }
}
