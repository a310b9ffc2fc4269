/*
 * Maps raw destination strings to enum constants. Each constant holds its exact value, and from()
 * returns the first constant whose value matches. Empty or unmatched input gives UNKNOWN.
 */
package com.lannenia.mioxxo.utils

/**
 * Matching is exact and case-sensitive: "ORDER" does not match "order" and yields UNKNOWN.
 */
enum class MessageCenterDestinations(val value: String) {
    DELIVERY_HOME("delivery_home"),
    FAST_PAYMENTS_VERTICAL("fast_payments_vertical"),
    DELIVERY_HOME_SUPER("delivery_home_super"),
    DELIVERY_CATEGORY("delivery_category"),
    DELIVERY_PRODUCT_DETAIL("delivery_product_detail"),
    ORDER("order"),
    EVENT("event"),
    EVENT_CONTEST("contest_event"),
    EVENT_LEADERBOARD("leaderboard"),
    EVENT_AWARD("contest_award"),
    EVENT_WELCOME("welcome_event"),
    RED_BULL_EVENT("red_bull_event"),
    REDUCED_COMPONENT("componente_reducido"),
    DELIVERY_CATEGORY_GO("delivery_category_go"),
    DELIVERY_CATEGORY_SUPER("delivery_category_super"),
    DELIVERY_COUPONS_SUPER("delivery_coupons_super"),
    DELIVERY_COUPONS_GO("delivery_coupons_go"),
    SERVICES_HOME("services_home"),
    SERVICES_SERVICE_DETAIL("services_service_detail"),
    CARRIER_DETAIL("carrier_detail"),
    BRANDROOM("brandroom"),
    INSTORE_COUPONS("instore_coupons"),
    INSTORE_NEW_PROMOTION("instore_new_promotion"),
    INSTORE_NEW_COUPON("instore_new_coupon"),
    /**
     * The value differs from the constant's name; lookup uses only the value, so "fps_qr_detail"
     * maps here.
     */
    INSTORE_SEND_MONEY("fps_qr_detail"),
    INSTORE_COUPON_TO_EXPIRE("instore_coupon_to_expire"),
    INSTORE_COUPON_DETAIL("instore_coupon_detail"),
    INSTORE_CARRIER_PUSH("push_tae"),
    /**
     * These values are upper case with dots, and only that exact spelling matches.
     */
    PARCEL_IN_ORIGIN_LOCKER("PARCEL.IN_ORIGIN_LOCKER"),
    PARCEL_IN_TRANSIT("PARCEL.IN_TRANSIT"),
    PARCEL_IN_DESTINATION_LOCKER("PARCEL.IN_DESTINATION_LOCKER"),
    PARCEL_FINISH_RATE_PACKAGE("PARCEL.FINISH_RATE_PACKAGE"),
    PARCEL_CANCELED_UNUSED("PARCEL.CANCELED_UNUSED"),
    PARCEL_CANCELED_BY_PAYMENT("PARCEL.CANCELED_BY_PAYMENT"),
    PARCEL_EXPIRED_IN_LOCKER("PARCEL.EXPIRED_IN_LOCKER"),
    COUPONS("coupons"),
    TAE_HOME("tae_home"),
    PROMOTIONS_HOME("promotions_home"),
    PUNCHCARD_DETAIL("punchcard_detail"),
    ZALLAVEX_TOTAL("all_punchcard"),
    REWARD_DETAIL("reward_detail"),
    REWARD_TOTAL("all_reward"),
    REWARD_CATEGORY("reward_category"),
    PREMIA_DASHBOARD("premia_dashboard"),
    PREMIA_BASE_MECHANIC("premia_base_mechanic"),
    BPO_DETAIL("bpo_detail"),
    GIFTING("gifting"),
    HOMEPAGE_ECOMMERCE("homepage_ecommerce"),
    /**
     * Mixed case is part of the value; "productdetail_ecommerce" gives UNKNOWN.
     */
    PRODUCTDETAIL_ECOMMERCE("productDetail_ecommerce"),
    ECOM_ORDER_DETAIL("ecom_order_detail"),
    FAST_PAYMENTS_HOME("fast_payments_home"),
    EXCLUSIVE_EXPERIENCE("exclusive_experience"),
    PREMIA_CARD("premia_card"),
    OPEN_URL("open_url"),
    NOT_FOUND("not_found"),
    ERROR("error"),
    UNKNOWN("");

    companion object {
        /**
         * An empty string gives UNKNOWN. A non-empty value with no matching entry also gives
         * UNKNOWN.
         */
        fun from(rawValue: String) = if (rawValue.isNotEmpty()) {
            // values() builds a fresh array per call and is scanned linearly; the first match
            // wins.
            MessageCenterDestinations.values().firstOrNull { it.value == rawValue } ?: UNKNOWN
        } else UNKNOWN
    }
}
