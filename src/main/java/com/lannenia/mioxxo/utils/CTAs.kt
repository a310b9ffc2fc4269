/*
 * Builds the Intents that send the user to a screen for a notification or message-center call to
 * action, with one function per destination; each returns an Intent and leaves starting it to the
 * caller. Most functions target HomeActivity with a "GO_TO_SOMEWHERE" destination string. They
 * read AppPreferences state (bearer token, Premia or delivery availability, saved addresses, city)
 * to choose between the target screen, an OnboardingActivity prompt and a plain home screen.
 * Several delivery functions also write SharedPreferences entries while building the Intent, so
 * calling them has that effect even if the Intent is never started. Three functions share the
 * global BaseApplication.isAccountBlocked flag: the first to run while it is false routes through
 * HomeActivity and sets it, and later calls open their detail screen directly.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import com.lannenia.mioxxo.BaseApplication
import com.lannenia.mioxxo.push.CustomPushListener
import com.lannenia.mioxxo.ui.coupons.CouponsActivity
import com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity
import com.lannenia.mioxxo.ui.events.AccessDetailActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity
import intents.IntentFactory

/**
 * Each call builds and returns a new Intent. The only state touched outside that Intent is the
 * BaseApplication flag and the stored preferences. Many handlers follow one three-way shape: the
 * target when the feature (and, for delivery, saved addresses) is available, onboarding when the
 * feature is unavailable, and HomeActivity with CLEAR_TOP and NEW_TASK otherwise. CLEAR_TOP closes
 * the activities above an existing instance of the target in its task, and NEW_TASK lets a
 * non-activity Context such as a push service start it.
 */
object CTAs {

    /**
     * Redirects to App Premia
     */
    fun goToPremiaApp(url: String): Intent {
        // Uri.parse does not validate the string, so a malformed url still gives a Uri. The app
        // that handles ACTION_VIEW is chosen by the system only when the Intent is started.
        val uri = Uri.parse(url)
        return Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Redirects to componente reducido
     */
    fun goToPelleTix(session: AppPreferences, context: Context): Intent {
        // Stays an empty Intent with no component when cityId is null or empty. For example,
        // cityId "" skips the whole block and the caller gets back a bare Intent().
        var intent = Intent()
        if(!session.cityId.isNullOrEmpty()) {
            // With a city but no bearer token, the user goes to HomeActivity with no destination
            // and only CLEAR_TOP. With a token, the "componente-reducido" destination is added and
            // NEW_TASK is set as well.
            intent = if(!session.hasBearerToken()) {
                IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            } else {
                IntentFactory.createIntent(
                    context,
                    HomeActivity::class.java,
                    "GO_TO_SOMEWHERE" to "componente-reducido"
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
        return intent
    }

    /**
     * Redirects to the event access detail
     */
    fun handleAccessTicket(context: Context, showroom: String, orderId: String, session: AppPreferences) =
        if(!BaseApplication.isAccountBlocked) {
            // The flag is read above and then set here, and nothing in this object ever sets it
            // back to false. After the first call, every later call takes the branches below for
            // as long as the process keeps the value. The first call does not check the bearer
            // token at all.
            BaseApplication.isAccountBlocked = true
            IntentFactory.createIntent(
                context, HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.EVENT.value,
                "ACCESS_SHOWROOM_ID" to showroom,
                "ACCESS_ORDER_ID" to orderId
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if (session.hasBearerToken()) {
        // Once the flag is set, a signed-in user opens AccessDetailActivity directly with the same
        // showroom and order ids. A second ticket notification with a token, for example, lands
        // here.
        IntentFactory.createIntent(
            context, AccessDetailActivity::class.java,
            "ACCESS_SHOWROOM_ID" to showroom,
            "ACCESS_ORDER_ID" to orderId
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    } else {
        // A signed-out user, once the flag is set, gets OnboardingActivity with "GO_TO_LOGIN" and
        // no flags. The showroom and order ids are not carried along.
        IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_LOGIN" to true)
    }

    /**
     * Redirects to BPO_DETAIL
     */
    fun handleBPO(context: Context, session: AppPreferences, bpoId: String) =
        if(session.isPremiaAvailable) {
            // The BPO_DETAIL value is used both as the destination and as the key under which
            // bpoId is passed. HomeActivity can therefore read the id with the same string it
            // matched on.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.BPO_DETAIL.value,
                MessageCenterDestinations.BPO_DETAIL.value to bpoId
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isPremiaAvailable) {
            // When Premia is unavailable, the user goes to onboarding with
            // "GO_TO_PREMIA_NOT_ARRIVED". This Intent gets no flags.
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to the brand room
     */
    fun handleBrandRoom(context: Context, session: AppPreferences, couponId: String, cameFromPushNotification: Boolean = false) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // Only when delivery is available and addresses exist does the user go straight to
            // ProductsByCouponActivity, with couponId under "BANNER_ID". No flags are added on
            // this branch.
            IntentFactory.createIntent(
                context, ProductsByCouponActivity::class.java,
                "came_from_push_notification" to cameFromPushNotification,
                "BANNER_ID" to couponId
            )
        } else {
            // Unlike most delivery handlers here, every other case, including delivery being
            // unavailable, goes to HomeActivity rather than to onboarding. The coupon id travels
            // under "brandroom" and only CLEAR_TOP is set.
            IntentFactory.createIntent(
                context, HomeActivity::class.java,
                "brandroom" to couponId
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

    /**
     * Redirects to carrier_detail
     */
    fun handleCarrierDetail(context: Context, carrierName: String) =
        IntentFactory.createIntent(
            context, HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "carrier_detail",
            "CARRIER_NAME" to carrierName
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to EVENT_AWARD
     */
    fun handleContestAwardsNotification(context: Context, session: AppPreferences, contestID: String) =
        if(session.isDeliveryAvailable) {
            // The only gate is delivery availability. The contest id is passed under the
            // EVENT_AWARD value, which is also the destination string.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.EVENT_AWARD.value,
                MessageCenterDestinations.EVENT_AWARD.value to contestID
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isDeliveryAvailable) {
            // When delivery is unavailable, the user is sent to onboarding with
            // "GO_TO_DELIVERY_NOT_ARRIVED" and no flags.
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to my_coupons when the context is a CustomPushListener
     * OR
     * Redirects to CouponsActivity otherwise
     */
    fun handleCoupons(context: Context, session: AppPreferences) =
        if(session.hasBearerToken()) {
            // The runtime type of the Context picks the route. A CustomPushListener gets
            // HomeActivity with "my_coupons", and any other Context opens CouponsActivity
            // directly, marked "came_from_message_center".
            if(context is CustomPushListener) {
                IntentFactory.createIntent(
                    context,
                    HomeActivity::class.java,
                    "GO_TO_SOMEWHERE" to "my_coupons"
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                IntentFactory.createIntent(
                    context,
                    CouponsActivity::class.java,
                    "came_from_message_center" to true
                ).apply {
                    // NO_HISTORY keeps CouponsActivity off the back stack once the user leaves it,
                    // so Back does not return to it.
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        } else {
            // Without a bearer token, the coupon destination is dropped and the plain home screen
            // opens.
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }


    /**
     * Redirects to ProductCategoriesActivity
     */
    fun handleDeliveryCategory(context: Context, session: AppPreferences, categoryName: String, subCategoryName: String?) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // Worked cases: delivery available with saved addresses opens the category screen.
            // Delivery available but no addresses fails both checks and reaches the plain home in
            // the last branch. Delivery unavailable goes to onboarding whatever the addresses are.
            // A null subCategoryName is passed on as null.
            IntentFactory.createIntent(
                context,
                ProductCategoriesActivity::class.java,
                "GO_TO_CATEGORY_FROM_PUSH" to true,
                "PRODUCT_CATEGORY" to categoryName,
                "PRODUCT_SUBCATEGORY" to subCategoryName
            )
        } else if(!session.isDeliveryAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to delivery_home or delivery_home_super
     */
    fun handleDeliveryCouponsSuperGO(context: Context, session: AppPreferences, goToCouponsGo: Boolean, goToCouponsSupper: Boolean) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // Both preferences are written before the Intent is built, so they are stored even if
            // the caller never starts the Intent.
            SharedPrefsHelper.getSharedPreferences(context).also { preferences ->
                SharedPrefsHelper.putPreference(preferences, "GO_TO_COUPONS_SUPPER", goToCouponsSupper)
                SharedPrefsHelper.putPreference(preferences, "GO_TO_COUPONS_GO", goToCouponsGo)
            }
            // Only goToCouponsSupper picks the destination; goToCouponsGo reaches only the stored
            // preference. For example, go=true with supper=false gives "delivery_home", while
            // supper=true gives "delivery_home_super" whatever go is.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to (if(goToCouponsSupper) "delivery_home_super" else "delivery_home"),
                "SHOW_SHADOW" to false
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isDeliveryAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to delivery_home
     */
    fun handleDeliveryHome(context: Context, session: AppPreferences) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // "GO_DELIVERY" = true is stored as a side effect of building the Intent, before the
            // Intent exists.
            SharedPrefsHelper.getSharedPreferences(context).also { preferences ->
                SharedPrefsHelper.putPreference(preferences, "GO_DELIVERY", true)
            }
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "delivery_home",
                "SHOW_SHADOW" to false
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isDeliveryAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to delivery_home
     */
    fun handleDeliveryHomeCategory(context: Context, session: AppPreferences, id: String) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // The category id is stored in preferences under "ID_CATEGORY_INAPP" and also put on
            // the Intent under "ID_CATEGORY". It is stored alongside the same "GO_DELIVERY" flag
            // that handleDeliveryHome writes.
            SharedPrefsHelper.getSharedPreferences(context).also { preferences ->
                SharedPrefsHelper.putPreference(preferences, "ID_CATEGORY_INAPP", id)
                SharedPrefsHelper.putPreference(preferences, "GO_DELIVERY", true)
            }
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "delivery_home",
                "ID_CATEGORY" to id,
                "SHOW_SHADOW" to false
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isDeliveryAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to delivery_home_super
     */
    fun handleDeliveryHomeSuper(context: Context, session: AppPreferences) =
        if(session.isDeliveryAvailable) {
            // Only delivery availability is checked, not saved addresses, and there is no
            // onboarding branch. Without delivery, the user lands on the plain home.
            SharedPrefsHelper.getSharedPreferences(context).also { preferences ->
                SharedPrefsHelper.putPreference(preferences, "GO_TO_SUPER", true)
            }
            // This branch adds CLEAR_TOP but not NEW_TASK, unlike the fallback below, which adds
            // both.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "delivery_home_super"
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to delivery_home_super
     */
    fun handleDeliveryHomeSuperCategory(context: Context, session: AppPreferences, id: String) =
        if(session.isDeliveryAvailable) {
            // Same gate and flags as handleDeliveryHomeSuper. The category id is written only to
            // preferences under "ID_CATEGORY_INAPP", and the Intent itself carries no category id.
            SharedPrefsHelper.getSharedPreferences(context).also { preferences ->
                SharedPrefsHelper.putPreference(preferences, "GO_TO_SUPER", true)
                SharedPrefsHelper.putPreference(preferences, "ID_CATEGORY_INAPP", id)
            }
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "delivery_home_super"
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to EcommerceActivity
     */
    fun handleEcommerce(context: Context, session: AppPreferences, goToProductDetail: Boolean = false, sku: String = "") =
        IntentFactory.createIntent(
            context,
            EcommerceActivity::class.java,
            "COME_ECOMMERCE_PUSH" to goToProductDetail,
            "SKU_ECOMMERCE_PUSH_DETAIL" to sku
        ).apply {
            // Built with no condition at all. With the default arguments, the Intent carries false
            // and an empty sku.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to PostCheckoutActivity
     */
    fun handleEcommerceOrderStatus(context: Context, orderId: String, status: String, session: AppPreferences) =
        if(!session.hasBearerToken()) {
            // Login is checked before the status, so a signed-out user goes to onboarding whatever
            // the status is.
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_LOGIN" to true)
        } else {
            // Matching is exact and case-sensitive. Only the listed statuses open
            // PostCheckoutActivity; any other, for example "ecommerce_shipped", gives a bare
            // Intent() with no component.
            when(status) {
                "ecommerce_delivered_success",
                "ecommerce_order_cancelled",
                "oxxo_pay_pending_payment",
                "ecommerce_payment_success",
                "oxxo_pay_payment_reminder",
                "ecommerce_inbox",
                "ecommerce_delivered",
                "oxxo_pay_paid"-> {
                    IntentFactory.createIntent(
                        context,
                        PostCheckoutActivity::class.java,
                        "ORDER_ID" to orderId,
                        "EXPERIENCES_EXCLUSIVES" to true
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                else -> Intent()
            }
        }


    /**
     * Redirects to LanreLixActivity
     */
    fun handleFastPayments(context: Context, session: AppPreferences) =
        if(session.isDeliveryAvailable) {
            // Quick payments are gated on delivery availability rather than on a login. Without
            // delivery, the plain home opens.
            IntentFactory.createIntent(
                context,
                LanreLixActivity::class.java,
                "GO_TO_QUICK_PAYMENTS" to true
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }


    /**
     * Redirects to GIFTING
     */
    fun handleGifting(context: Context, session: AppPreferences) =
        if(session.isPremiaAvailable) {
            // Gifting is gated on Premia availability. The destination value comes from
            // MessageCenterDestinations, and no id is passed.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.GIFTING.value
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isPremiaAvailable) {
            // When Premia is unavailable, the user goes to onboarding with
            // "GO_TO_PREMIA_NOT_ARRIVED" and no flags.
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to the in-store coupon detail
     */
    fun handleInsStoreCouponDetail(context: Context, idCoupon: String) =
        if(!BaseApplication.isAccountBlocked) {
            // This uses the same read-then-set step as handleAccessTicket. The first coupon detail
            // opened while the flag is false goes through HomeActivity, and later ones open
            // InValneRelActivity directly. The flag is shared with the access-ticket and
            // punch-card handlers, so whichever runs first sets it for all three.
            BaseApplication.isAccountBlocked = true
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "GO_TO_IN_STORE_COUPONS_DETAIL",
                "COUPON_ID" to idCoupon
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            // Here InValneRelActivity receives "GO_TO_IN_STORE_COUPONS_DETAIL" as a boolean key.
            // The HomeActivity branch above uses the same string as the destination value instead.
            IntentFactory.createIntent(
                context,
                InValneRelActivity::class.java,
                "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                "COUPON_ID" to idCoupon
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to almost_expired_coupons
     */
    fun handleInstoreAlmostExpiredCoupons(context: Context) =
        if(context.getExtraFeatureVariable("FeaturesShown.showInstoreCoupons")) {
            // The same "FeaturesShown.showInstoreCoupons" variable also gates
            // handleInstoreCoupons. No in-store handler adds flags, in either branch.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "almost_expired_coupons"
            )
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java)
        }

    /**
     * Redirects to carrier_specific
     */
    fun handleInstoreCarrierSpecific(context: Context, carrier: String) =
        if(context.getExtraFeatureVariable("FeaturesShown.showInstorePromos")) {
            // Gated by "FeaturesShown.showInstorePromos", which handleInstorePromotions also uses.
            // The carrier is passed under "Carrier", with a capital C.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "carrier_specific",
                "Carrier" to carrier
            )
        } else {
            // When the feature is off, the carrier is not passed on and the plain home screen
            // opens without flags.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java
            )
        }

    /**
     * Redirects to coupons
     */
    fun handleInstoreCoupons(context: Context) =
        if(context.getExtraFeatureVariable("FeaturesShown.showInstoreCoupons")) {
            // Shows "coupons" under the showInstoreCoupons variable; when it is off, the user gets
            // the plain home with no destination.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "coupons"
            )
        } else {
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java
            )
        }

    /**
     * Redirects to promotions_home
     */
    fun handleInstorePromotions(context: Context) =
        if(context.getExtraFeatureVariable("FeaturesShown.showInstorePromos")) {
            // Shows "promotions_home" under the showInstorePromos variable; when it is off, the
            // user gets the plain home with no destination.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "promotions_home"
            )
        } else {
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java
            )
        }

    /**
     * Redirects to the exclusive experience
     */
    fun handleOpenExclusiveExperiences(contexto: Context,ExperienceId: String) =
        IntentFactory.createIntent(
            contexto,
            HomeActivity::class.java,
            "exclusiveExperience" to ExperienceId,
            "GO_TO_SOMEWHERE" to true
        ).apply {
            // No session check is made. The experience id travels under "exclusiveExperience".
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to PARCEL DETAILS SCREEN
     */
    fun handleOpenParcelDetail(contexto: Context, idService: String) =
        IntentFactory.createIntent(
            contexto,
            HomeActivity::class.java,
            "PARCEL_PUSH_ID_SERVICE" to idService,
            "GO_TO_SOMEWHERE" to "GO_TO_PARCEL_DETAIL"
        ).apply {
            // No session check is made. The parcel service id goes under "PARCEL_PUSH_ID_SERVICE",
            // and the destination is "GO_TO_PARCEL_DETAIL".
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to PREMIA_CARD
     */
    fun handleOpenPremiaCard(context: Context, session: AppPreferences) =
        if(session.isPremiaAvailable) {
            // The Premia card opens only when Premia is available. Otherwise the user gets the
            // "GO_TO_PREMIA_NOT_ARRIVED" onboarding prompt.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.PREMIA_CARD.value
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isPremiaAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to PREMIA_BASE_MECHANIC
     */
    fun handlePremiaBaseMechanic(context: Context, session: AppPreferences, mechanicId: Int) =
        if(session.isPremiaAvailable) {
            // mechanicId is an Int and is passed under the PREMIA_BASE_MECHANIC value, which is
            // also the destination.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.PREMIA_BASE_MECHANIC.value,
                MessageCenterDestinations.PREMIA_BASE_MECHANIC.value to mechanicId
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isPremiaAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to PREMIA_DASHBOARD
     */
    fun handlePremiaDashboard(context: Context, session: AppPreferences) =
        if(session.isPremiaAvailable) {
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.PREMIA_DASHBOARD.value
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isPremiaAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to REWARD_DETAIL
     */
    fun handlePremiaReward(context: Context, session: AppPreferences, rewardId: Int) =
        if(session.isPremiaAvailable) {
            // rewardId is an Int and is passed under the REWARD_DETAIL value, which also serves as
            // the destination.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to MessageCenterDestinations.REWARD_DETAIL.value,
                MessageCenterDestinations.REWARD_DETAIL.value to rewardId
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else if(!session.isPremiaAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to ProductDetailActivity
     */
    fun handleProductDetail(context: Context, session: AppPreferences, sku: String, continueToMyCartFlow: Boolean = false) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // The sku is sent under "BANNER_ID" together with "is_sku" = true. NEW_TASK and
            // NO_HISTORY are set without CLEAR_TOP, so ProductDetailActivity leaves no back-stack
            // entry once the user moves on.
            IntentFactory.createIntent(
                context,
                ProductDetailActivity::class.java,
                "GO_TO_BANNER_DETAIL" to true,
                "BANNER_ID" to sku,
                "CONTINUE_MYCART_FLOW" to continueToMyCartFlow,
                "is_sku" to true
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }
        } else if(!session.isDeliveryAvailable){
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to the punch card detail
     */
    fun handlePunchCardDetail(context: Context, punchCardId: String, session: AppPreferences): Intent {
        // Premia is checked before the shared flag, so when Premia is unavailable the flag is
        // neither read nor set. Trace: Premia on and flag false goes to HomeActivity and sets the
        // flag. The next call with a token opens ZallaVexActivity, and one without a token opens
        // onboarding.
        return if(session.isPremiaAvailable){
            if(!BaseApplication.isAccountBlocked) {
                BaseApplication.isAccountBlocked = true
                IntentFactory.createIntent(
                    context,
                    HomeActivity::class.java,
                    "GO_TO_SOMEWHERE" to "GO_TO_PUNCH_CARD_DETAIL",
                    "PUNCH_CARD_ID_PARAM" to punchCardId
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else if(session.hasBearerToken()) {
                IntentFactory.createIntent(
                    context,
                    ZallaVexActivity::class.java,
                    "GO_TO_PUNCH_CARD_DETAIL" to true,
                    "PUNCH_CARD_ID_PARAM" to punchCardId
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                // The onboarding key here is "GO_TO_PREMIA_ARRIVED", not the "NOT_ARRIVED" key
                // used elsewhere. No login extra is passed.
                IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_PREMIA_ARRIVED" to true)
            }
        }else if(!session.isPremiaAvailable){
            // Unlike the other Premia handlers, unavailable Premia goes to HomeActivity with
            // "GO_TO_PREMIA_NOT_ARRIVED" as its destination, not to OnboardingActivity.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "GO_TO_PREMIA_NOT_ARRIVED"
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }else{
            IntentFactory.createIntent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Redirects to the service provider detail
     */
    fun handleServiceDetail(context: Context, serviceName: String) =
        IntentFactory.createIntent(
            context, HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "services_service_detail",
            "SERVICE_PROVIDER_NAME" to serviceName
        ).apply {
            // No session check is made. The provider name goes under "SERVICE_PROVIDER_NAME".
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to services_home
     */
    fun handleServicesHome(context: Context)  =
        IntentFactory.createIntent(
            context,
            HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "services_home"
        ).apply {
            // Opens "services_home" with no session or feature check.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to Special Brandroom Screen
     */
    fun handleSpecialBrandRoom(context: Context, session: AppPreferences, showroom: String, cameFromPushNotification: Boolean = false) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // The showroom goes under "brandroom_event" with no destination string, and only
            // CLEAR_TOP is added.
            IntentFactory.createIntent(
                context, HomeActivity::class.java,
                "brandroom_event" to showroom
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else if(!session.isDeliveryAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to Special Brandroom Leaderboard
     */
    fun handleSpecialBrandRoomLeaderboard(context: Context, session: AppPreferences, showroom: String, cameFromPushNotification: Boolean = false) =
        if(session.isDeliveryAvailable && session.haveAddresses) {
            // Same gate and flags as handleSpecialBrandRoom, with "brandroom_event_leaderboard" =
            // true added. That key is the only thing that tells the two Intents apart.
            IntentFactory.createIntent(
                context,
                HomeActivity::class.java,
                "brandroom_event" to showroom,
                "brandroom_event_leaderboard" to true
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else if(!session.isDeliveryAvailable) {
            IntentFactory.createIntent(context, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        } else {
            IntentFactory.createIntent(context, HomeActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    /**
     * Redirects to tae_home
     */
    fun handleTaeHome(context: Context) =
        IntentFactory.createIntent(
            context,
            HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "tae_home"
        ).apply {
            // Opens "tae_home" with no session or feature check.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Redirects to Quick Payments for a specific vertical
     */
    fun handleVerticalSpecific(type: String, context: Context) =
        IntentFactory.createIntent(
            context,
            LanreLixActivity::class.java,
            "vertical" to type,
            "GO_TO_QUICK_PAYMENTS_SPECIFIC" to true
        ).apply {
            // The type is passed under "vertical" together with "GO_TO_QUICK_PAYMENTS_SPECIFIC".
            // handleFastPayments sends "GO_TO_QUICK_PAYMENTS" instead. Note that this function
            // takes its type argument before the Context.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
