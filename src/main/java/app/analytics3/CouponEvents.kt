/*
 * Holds coupon analytics event names as strings in a companion object; unlike the billing and
 * checkout names, none of these texts carries a section prefix.
 */
package app.analytics3

class CouponEvents {
    companion object{
        val viewInValneRel = "View In-store Coupons"
        val clickToValneRel = "Click To-store Coupons"
        val viewRedeemedCoupons = "View Redeemed Coupons"
        val viewAboutExpireCoupons = "View About Expire Coupons"
        val viewArchivedCoupons = "View Archived Coupons"
        val viewCouponDetail = "View Coupon Detail"
        val couponDeleted = "Coupon Deleted"
        val couponDownloaded = "Coupon Downloaded"
        val couponRedeemed = "Coupon Redeemed"
        val couponShared = "Coupon Shared"
        /**
         * The value text orders its words differently from the property name, so anything that
         * matches on the text must use the value.
         */
        val couponDetailZoomed = "Detail Coupon Zoomed"
        val searchCoupons = "Search Coupons"
    }
}
