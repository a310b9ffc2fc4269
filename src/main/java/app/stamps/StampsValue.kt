/*
 * Maps each stamps field a caller can ask for to the string sent in the request.
 */
package app.stamps

enum class StampsValue(val value: String) {
    ALL_FIELDS(""),
    BANNERS("banner"),
    CURRENT_PROGRAM("currentProgram"),
    BALANCE("balance"),
    REWARDS("rewards"),
    CONTENTS("contents"),
    GIFTING("gifting"),
    PROMOTIONS("promotions"),
    ORDER_BRAND_L("orderBL")
}
