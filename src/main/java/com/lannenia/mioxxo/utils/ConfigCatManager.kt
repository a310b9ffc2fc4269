/*
 * Wraps a `ConfigCatClient` to read boolean feature flags, keyed by the strings in the companion
 * object. The user for targeting is built once, by `setUserProfile`. Until that call,
 * `isAvailable` is false and `getFlagValue` returns true without asking the client, so every flag
 * reads as enabled. After it, lookups go to the client with that user and a default of true.
 * `closeClient` closes the wrapped client, but the manager keeps the reference and still passes it
 * later lookups.
 */
package com.lannenia.mioxxo.utils

import com.configcat.ConfigCatClient
import com.configcat.User
import com.eldevex.oxxo_core.profile.model.UserProfile

class ConfigCatManager (configCatClient: ConfigCatClient): Any() {

    /**
     * Flag keys for `getFlagValue`; some constant names differ from their key text, e.g.
     * `CONFIGCAT_INSTALLMENTS` is "pay_to_msi".
     */
    companion object {
        const val CONFIGCAT_HOME_PROMOTIONS = "home_promotions"
        const val CONFIGCAT_HOME_COUPONS = "home_coupons"
        const val CONFIGCAT_INSTALLMENTS = "pay_to_msi"
        const val CONFIGCAT_TERMINAL_PAYMENT = "terminal_payment_method"
        const val CONFIGCAT_HOME_BANNERS = "home_banners"
        const val CONFIGCAT_MIX_AND_MATCH = "mix_match"
        const val CONFIGCAT_SHOPPING_LIST = "shopping_list"
        const val CONFIGCAT_ACCOUNT_COUPONS = "account_coupons"
        const val CONFIGCAT_ACCOUNT_ADDRESSES = "account_addresses"
        const val CONFIGCAT_ACCOUNT_HISTORICAL = "account_historical"
        const val CONFIGCAT_ACCOUNT_PAYMENT = "account_payment"
        const val CONFIGCAT_ACCOUNT_LOYALTY = "account_loyalty"
        const val CONFIGCAT_ACCOUNT_FAQS = "account_faqs"
        const val CONFIGCAT_ACCOUNT_TC = "account_tc"
        const val CONFIGCAT_ACCOUNT_PRIVACY = "account_privacy"
        const val CONFIGCAT_ACCOUNT_SETTINGS = "account_settings"
        const val CONFIGCAT_ACCOUNT_LOCATION = "account_location"
        const val CONFIGCAT_HOME_EXPERIENCES = "home_experiences"
        const val CONFIGCAT_HOME_EXTRAPOINTS = "home_extrapoints"
        const val CONFIGCAT_PREMIA_POINTS = "premiaPoint"
        const val FLAG_SWITCH_PAY_WITH_PREMIA_POINTS = "pay_tae_premia_points"
        const val CONFIGCAT_PELLETIX_COUPON_DIALOG = "pelletix_coupon_dialog"
        const val CONFIGCAT_PELLETIX_DELIVERY_DIALOG = "jokr_address_restriction_dialog"
        const val CONFIGCAT_PELLETIX_FREE_DELIVERY = "pelletix_free_shipping_banner"
        const val CONFIGCAT_HOME_OPTION_COUPONS = "home_option_coupons"
        const val CONFIGCAT_HOME_OPTION_PROMOTIONS = "home_option_promotions"
        const val CONFIGCAT_HOME_OPTION_LOYALTY = "home_option_loyalty"
        const val CONFIGCAT_HOME_OPTION_DELIVERY = "home_option_delivery"
        const val CONFIGCAT_HOME_OPTION_TAE = "home_option_tae"
        const val CONFIGCAT_HOME_OPTION_FASTPAYMENTS = "home_option_fastpayments"
        const val CONFIGCAT_NAVIGATION_HOME = "navigation_home"
        const val CONFIGCAT_NAVIGATION_ACCOUNT = "navigation_account"
        const val CONFIGCAT_NAVIGATION_COUPONBOOK = "navigation_couponbook"
        const val CONFIGCAT_NAVIGATION_NOTIFICATIONS = "navigation_notifications"
        const val CONFIGCAT_USERS_MY_OXXO_ACCESS_BLOCKING = "users_myoxxo_access_blocking"
        const val CONFIGCAT_SIMILAR_PRODUCTS = "similar_products"
        const val CONFIGCAT_FEATURE_SUPER = "featuresuper"
        const val CONFIGCAT_SHOW_EXCLUSIVE_EXPERIENCES_HOME = "show_exclusive_experiences_home"
        const val CONFIGCAT_SHOW_DISCOVERY_CONTENT_HOME = "show_discovery_content_home"
    }

    /**
     * Left uninitialized until `setUserProfile`; `isAvailable` checks initialization so no read
     * touches it early.
     */
    private lateinit var userObject: User
    private var client: ConfigCatClient

    init {
        client = configCatClient
    }

    fun closeClient() {
        client.close()
    }

    fun getFlagValue(flagID: String): Boolean{
        // Both branches lean to enabled: an unset user returns true here, and true is also the
        // default value handed to the client.
        return if(isAvailable()) {
            client.getValue<Boolean>(
                Boolean::class.java,
                flagID,
                userObject,
                true
            )
        } else {
            true
        }
    }

    fun isAvailable(): Boolean {
        return this::userObject.isInitialized
    }

    fun setUserProfile(userProfile: UserProfile) {
        // Only the first profile is used; later calls, even with a different profile, keep the
        // original user.
        if(!isAvailable()) {

            // Fixed targeting attributes; the version text is a literal, not read from the build.
            val customAttributes = hashMapOf<String, String>(
                "platform" to "android",
                "version" to "Version 4.0.1"
            )
            // The identifier is "auth0|" plus the profile id, so id 42 becomes "auth0|42".
            userObject = User.newBuilder()
                .custom(customAttributes)
                .build("auth0|"+userProfile.id)
        }

    }
}
