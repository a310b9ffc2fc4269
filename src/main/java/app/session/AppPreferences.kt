/*
 * Keeps per-user session values in one SharedPreferences. Each setter writes one fixed key through
 * PreferenceHelper, and each getter reads that key back with a default (empty string, false, true,
 * "0" or "desc"), so no getter returns null. The property forms further down call those same
 * functions, so a value written through either path is seen by the other. clearSession and
 * clearAllData reset groups of keys by calling the ordinary setters with empty or false values. As
 * a BrightIdListener, the class also takes three identifier callbacks, which land in the same
 * store.
 */
package app.session

import android.content.SharedPreferences
import app.preferences.PreferenceHelper

/**
 * Manages app-scoped SharedPreferences for session data, user state, cached location,
 * BrightId identifiers, and UI flags.
 */
class AppPreferences(private val prefs: SharedPreferences) : BrightIdListener {

    // region --- Session / Authentication ---

    fun setUserId(idUser: String) {
        // The user id is not among the keys that clearSession or clearAllData reset, so it
        // survives both.
        PreferenceHelper.instance.putValue(prefs, KEY_USER_ID, idUser)
    }

    /**
     * getString yields null only when the key is absent, and that null maps to "". A missing id
     * and an explicitly stored empty id therefore look the same to callers.
     */
    fun getUserId(): String = prefs.getString(KEY_USER_ID, null) ?: ""

    fun setBearerToken(bearerToken: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_BEARER_TOKEN, bearerToken)
    }

    fun getBearerToken(): String = prefs.getString(KEY_OXXO_BEARER_TOKEN, null) ?: ""

    /**
     * Any non-empty stored token counts. Because clearSession writes "" here, this turns false
     * right after a clearSession call, and isLoggedIn and isAnonymous follow it.
     */
    fun hasBearerToken(): Boolean = getBearerToken().isNotEmpty()

    fun setOtpBearerToken(bearerToken: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_OTP_BEARER_TOKEN, bearerToken)
    }

    fun getOtpBearerToken(): String = prefs.getString(KEY_OXXO_OTP_BEARER_TOKEN, null) ?: ""

    fun setRefreshToken(refreshToken: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_REFRESH_TOKEN, refreshToken)
    }

    fun getRefreshToken(): String = prefs.getString(KEY_OXXO_REFRESH_TOKEN, null) ?: ""

    fun setComplete(isCompleted: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_IS_COMPLETE, isCompleted)
    }

    /**
     * Defaults to false until setComplete has been called once.
     */
    fun isComplete(): Boolean = prefs.getBoolean(KEY_IS_COMPLETE, false)

    /**
     * Writes "" to the three tokens, the three listener identifiers and the full name. Last name,
     * email, phone, user id, location and card values are left as they were, so a later login
     * still sees them.
     */
    fun clearSession() {
        setBearerToken("")
        setOtpBearerToken("")
        setRefreshToken("")
        setLoyaltyId("")
        setMarketingId("")
        setMediumId("")
        setFullName("")
    }

    // endregion

    // region --- User / Profile ---

    fun setFullName(fuName: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_FULL_NAME, fuName)
    }

    fun getFullName(): String = prefs.getString(KEY_OXXO_FULL_NAME, null) ?: ""

    fun setLastName(lastName: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_LAST_NAME, lastName)
    }

    fun getLastName(): String = prefs.getString(KEY_OXXO_LAST_NAME, null) ?: ""

    fun setEmail(email: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_EMAIL, email)
    }

    fun getEmail(): String = prefs.getString(KEY_OXXO_EMAIL, null) ?: ""

    fun setPhoneNumber(phoneNumber: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_PHONE_NUMBER, phoneNumber)
    }

    fun getPhoneNumber(): String = prefs.getString(KEY_OXXO_PHONE_NUMBER, null) ?: ""

    fun setHaveAddresses(haveAddresses: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_HAVE_ADDRESSES, haveAddresses)
    }

    /**
     * False both when the flag was stored as false and when it was never written.
     */
    fun getHaveAddresses(): Boolean = prefs.getBoolean(KEY_HAVE_ADDRESSES, false)

    fun setHasDrinkingAge(validation: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_HAS_DRINKING_AGE, validation)
    }

    fun hasDrinkingAge(): Boolean = prefs.getBoolean(KEY_HAS_DRINKING_AGE, false)

    /** Same flag as hasDrinkingAge(): the user has confirmed being of drinking age. */
    fun isAgeVerified(): Boolean = hasDrinkingAge()

    // endregion

    // region --- BrightId ---

    override fun setLoyaltyId(brightLoyaltyId: String) {
        // This is the BrightIdListener callback, and clearSession also calls it with "" to reset
        // the stored value.
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_LOYALTY_ID, brightLoyaltyId)
    }

    fun getLoyaltyId(): String = prefs.getString(KEY_OXXO_LOYALTY_ID, null) ?: ""

    override fun setMarketingId(brightMarketingId: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_MARKETING_ID, brightMarketingId)
    }

    fun getMarketingId(): String = prefs.getString(KEY_OXXO_MARKETING_ID, null) ?: ""

    /**
     * The medium id is only written in this class, by the listener callback and by clearSession.
     */
    override fun setMediumId(brightMediumId: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_MEDIUM_ID, brightMediumId)
    }

    /**
     * Uses a key separate from the marketing id. Neither clearSession nor clearAllData resets it.
     */
    fun setXMarketingId(xMarketingId: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_XMARKETING_ID, xMarketingId)
    }

    fun getXMarketingId(): String = prefs.getString(KEY_OXXO_XMARKETING_ID, null) ?: ""

    fun setBlAccountId(accountId: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_BL_ACCOUNT_ID, accountId)
    }

    fun getBlAccountId(): String = prefs.getString(KEY_BL_ACCOUNT_ID, null) ?: ""

    // endregion

    // region --- Location ---

    fun setCityId(cityId: String) {
        // The same stored value is also returned by userToken and prefsId, so changing the city
        // here changes what those return.
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_CITY_ID, cityId)
    }

    fun getCityId(): String = prefs.getString(KEY_OXXO_CITY_ID, null) ?: ""

    fun setCityName(cityName: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_CITY_NAME, cityName)
    }

    fun getCityName(): String = prefs.getString(KEY_OXXO_CITY_NAME, null) ?: ""

    fun setStateName(stateName: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_STATE_NAME, stateName)
    }

    fun getStateName(): String = prefs.getString(KEY_OXXO_STATE_NAME, null) ?: ""

    fun setLocationPermissionAsked(asked: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_LOCATION_PERMISSION_ASKED, asked)
    }

    fun isLocationPermissionAsked(): Boolean =
        prefs.getBoolean(KEY_LOCATION_PERMISSION_ASKED, false)

    fun setDeliveryAvailable(available: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_IS_DELIVERY_AVAILABLE, available)
    }

    /**
     * Returns false both for a stored false and for a key that was never written. Use
     * hasDeliveryAvailability to tell those two cases apart.
     */
    fun isDeliveryAvailable(): Boolean =
        prefs.getBoolean(KEY_OXXO_IS_DELIVERY_AVAILABLE, false)

    /**
     * Tests only whether the key exists, not its value. After setDeliveryAvailable(false), this
     * returns true while isDeliveryAvailable returns false.
     */
    fun hasDeliveryAvailability(): Boolean = prefs.contains(KEY_OXXO_IS_DELIVERY_AVAILABLE)

    fun setFirstTimeDeliveryOpened(isFirstTimeDeliveryOpened: Boolean) {
        PreferenceHelper.instance.putValue(
            prefs,
            KEY_OXXO_FIRST_TIME_DELIVERY_OPENED,
            isFirstTimeDeliveryOpened
        )
    }

    /**
     * The default is true, unlike the other flags. A fresh install reads true until
     * setFirstTimeDeliveryOpened(false) is stored.
     */
    fun isFirstTimeDeliveryOpened(): Boolean =
        prefs.getBoolean(KEY_OXXO_FIRST_TIME_DELIVERY_OPENED, true)

    fun setParcelAvailable(available: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_IS_PARCEL_AVAILABLE, available)
    }

    fun isParcelAvailable(): Boolean = prefs.getBoolean(KEY_OXXO_IS_PARCEL_AVAILABLE, false)

    fun setPremiaAvailable(available: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_IS_PREMIA_AVAILABLE, available)
    }

    fun isPremiaAvailable(): Boolean = prefs.getBoolean(KEY_OXXO_IS_PREMIA_AVAILABLE, false)

    /**
     * Same existence check as hasDeliveryAvailability, applied to the availability key above.
     */
    fun hasPremiaAvailability(): Boolean = prefs.contains(KEY_OXXO_IS_PREMIA_AVAILABLE)

    fun setCommissionVariableEnabled(comissionEnable: Boolean) {
        PreferenceHelper.instance.putValue(
            prefs,
            KEY_IS_COMMISION_VARIABLE_ENABLE,
            comissionEnable
        )
    }

    fun isCommissionVariableEnabled(): Boolean =
        prefs.getBoolean(KEY_IS_COMMISION_VARIABLE_ENABLE, false)

    // endregion

    // region --- Cards ---

    fun setPhysicalCard(physicalCard: String?) {
        // A null argument is handed to PreferenceHelper unchanged. Whatever it does with null,
        // getPhysicalCard maps a null read to "".
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_PHYSICAL_CARD, physicalCard)
    }

    fun getPhysicalCard(): String = prefs.getString(KEY_OXXO_PHYSICAL_CARD, null) ?: ""

    /**
     * Takes a nullable value like setPhysicalCard, and the getter below reads a null back as "".
     */
    fun setCardNumberToShow(cardNumberToShow: String?) {
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_CARD_NUMBER_TO_SHOW, cardNumberToShow)
    }

    fun getCardNumberToShow(): String =
        prefs.getString(KEY_OXXO_CARD_NUMBER_TO_SHOW, null) ?: ""

    fun setVirtualCard(card: String) {
        PreferenceHelper.instance.putValue(prefs, KEY_CARD_VIRTUAL, card)
    }

    fun getVirtualCard(): String = prefs.getString(KEY_CARD_VIRTUAL, null) ?: ""

    /**
     * Null and "" are both stored as "0", so the stored balance is never empty. For example,
     * setTotalBalance("") stores "0", while setTotalBalance("125.50") stores "125.50" as given;
     * the text is not parsed.
     */
    fun setTotalBalance(totalbalance: String?) {
        if (totalbalance.isNullOrEmpty()) {
            PreferenceHelper.instance.putValue(prefs, KEY_OXXO_TOTAL_BALANCE, "0")
            return
        }
        PreferenceHelper.instance.putValue(prefs, KEY_OXXO_TOTAL_BALANCE, totalbalance)
    }

    /**
     * The "0" default matches the value the setter writes for empty input, so an unset balance and
     * a cleared balance read the same.
     */
    fun getTotalBalance(): String = prefs.getString(KEY_OXXO_TOTAL_BALANCE, null) ?: "0"

    // endregion

    // region --- Orders / Delivery ---

    fun setHasUnseenActiveOrders(hasActiveOrders: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_HAS_UNSEEN_ACTIVE_ORDERS, hasActiveOrders)
    }

    fun getHasUnseenActiveOrders(): Boolean =
        prefs.getBoolean(KEY_HAS_UNSEEN_ACTIVE_ORDERS, false)

    fun setParcelDestinationUrl(url: String?) {
        // orEmpty turns null into "", so a null url is stored as an empty string rather than
        // passed on as null.
        PreferenceHelper.instance.putValue(prefs, KEY_PARCEL_DESTINATION_URL, url.orEmpty())
    }

    fun getParcelDestinationUrl(): String =
        prefs.getString(KEY_PARCEL_DESTINATION_URL, null).orEmpty()

    fun setParcelWebTitle(url: String?) {
        // Stores the passed text under the title key; null becomes "".
        PreferenceHelper.instance.putValue(prefs, KEY_PARCEL_WEB_TITLE, url.orEmpty())
    }

    fun getParcelWebTitle(): String = prefs.getString(KEY_PARCEL_WEB_TITLE, null).orEmpty()

    // endregion

    // region --- UI Flags ---

    fun setPermissionFlag(permission: String, isFirstTimeApply: Boolean) {
        // The caller's permission string is used directly as the preference key. It shares this
        // file's key space, so a name equal to one of the constants below would overwrite that
        // value.
        PreferenceHelper.instance.putValue(prefs, permission, isFirstTimeApply)
    }

    /**
     * Any permission never passed to setPermissionFlag reads as false.
     */
    fun isPermissionSet(permission: String): Boolean = prefs.getBoolean(permission, false)

    fun setTooltipClosed(hasClosedTooltip: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_HAS_CLOSED_TOOLTIP, hasClosedTooltip)
    }

    fun isTooltipClosed(): Boolean = prefs.getBoolean(KEY_HAS_CLOSED_TOOLTIP, false)

    fun setCheckoutTooltipClosed(hasClosedTooltip: Boolean) {
        PreferenceHelper.instance.putValue(
            prefs,
            KEY_HAS_CLOSED_TOOLTIP_CHECKOUT,
            hasClosedTooltip
        )
    }

    fun isCheckoutTooltipClosed(): Boolean =
        prefs.getBoolean(KEY_HAS_CLOSED_TOOLTIP_CHECKOUT, false)

    fun setSuggestionCouponClosed(hasClosedSuggestionCupon: Boolean) {
        PreferenceHelper.instance.putValue(
            prefs,
            KEY_HAS_CLOSED_SUGGESTIONCUPON,
            hasClosedSuggestionCupon
        )
    }

    fun isSuggestionCouponClosed(): Boolean =
        prefs.getBoolean(KEY_HAS_CLOSED_SUGGESTIONCUPON, false)

    fun setFavoriteSuccess(isFavoriteSuccess: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_IS_FAVORITE_SUCCESS, isFavoriteSuccess)
    }

    fun isFavoriteSuccess(): Boolean = prefs.getBoolean(KEY_IS_FAVORITE_SUCCESS, false)

    fun setFilterInvoice(filterInvoice: String?) {
        // Null or "" is stored as "desc", the same value the getter falls back to. An unset filter
        // and an emptied filter therefore both read as "desc".
        if (filterInvoice.isNullOrEmpty()) {
            PreferenceHelper.instance.putValue(prefs, KEY_FILTER_INVOICE, "desc")
            return
        }
        PreferenceHelper.instance.putValue(prefs, KEY_FILTER_INVOICE, filterInvoice)
    }

    fun getFilterInvoice(): String {
        val invoice = prefs.getString(KEY_FILTER_INVOICE, null)
        return invoice ?: "desc"
    }

    fun setShowBottomSheetPremia(show: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_SHOW_BOTTOM_SHEET_PREMIA, show)
    }

    fun shouldShowBottomSheetPremia(): Boolean =
        prefs.getBoolean(KEY_SHOW_BOTTOM_SHEET_PREMIA, false)

    fun setLastDate(lastDate: String) {
        // Writes under the lowercase key "date", which the lastDate property reads back.
        PreferenceHelper.instance.putValue(prefs, KEY_DATE, lastDate)
    }

    fun setShowBottomSheetPremiaFromPos(show: Boolean) {
        PreferenceHelper.instance.putValue(prefs, KEY_SHOW_BOTTOM_SHEET_PREMIA_FROM_POS, show)
    }

    fun shouldShowBottomSheetPremiaFromPos(): Boolean =
        prefs.getBoolean(KEY_SHOW_BOTTOM_SHEET_PREMIA_FROM_POS, false)

    // endregion

    // region --- Property forms ---
    // Most callers read these values as properties (session.cityId, session.isDeliveryAvailable)
    // while others call the functions above; each property reads and writes through its function.
    // The JVM names keep the property accessors apart from those functions.

    val userId: String
        /**
         * Without the JvmName, the property's getter would compile to getUserId(), the same JVM
         * signature as the function above, which is a platform declaration clash. The same reason
         * applies to every renamed accessor below.
         */
        @JvmName("userIdProperty") get() = getUserId()

    val bearerToken: String
        @JvmName("bearerTokenProperty") get() = getBearerToken()

    val otpBearerToken: String
        @JvmName("otpBearerTokenProperty") get() = getOtpBearerToken()

    val refreshToken: String
        @JvmName("refreshTokenProperty") get() = getRefreshToken()

    var isComplete: Boolean
        /**
         * A Boolean property named isComplete gets a JVM getter isComplete(), which collides with
         * the function isComplete().
         */
        @JvmName("isCompleteProperty") get() = isComplete()
        /**
         * The getter and setter can share one JVM name because the getter takes no parameters and
         * the setter takes one Boolean.
         */
        @JvmName("isCompleteProperty") set(value) { setComplete(value) }

    val fullName: String
        @JvmName("fullNameProperty") get() = getFullName()

    val lastName: String
        @JvmName("lastNameProperty") get() = getLastName()

    var email: String
        @JvmName("emailProperty") get() = getEmail()
        @JvmName("emailProperty") set(value) { setEmail(value) }

    var phoneNumber: String
        @JvmName("phoneNumberProperty") get() = getPhoneNumber()
        @JvmName("phoneNumberProperty") set(value) { setPhoneNumber(value) }

    val haveAddresses: Boolean
        @JvmName("haveAddressesProperty") get() = getHaveAddresses()

    val loyaltyId: String
        @JvmName("loyaltyIdProperty") get() = getLoyaltyId()

    var marketingId: String
        @JvmName("marketingIdProperty") get() = getMarketingId()
        @JvmName("marketingIdProperty") set(value) { setMarketingId(value) }

    val blAccountId: String
        @JvmName("blAccountIdProperty") get() = getBlAccountId()

    val cityId: String
        @JvmName("cityIdProperty") get() = getCityId()

    val cityName: String
        @JvmName("cityNameProperty") get() = getCityName()

    val stateName: String
        @JvmName("stateNameProperty") get() = getStateName()

    val isDeliveryAvailable: Boolean
        @JvmName("isDeliveryAvailableProperty") get() = isDeliveryAvailable()

    var isFirstTimeDeliveryOpened: Boolean
        @JvmName("isFirstTimeDeliveryOpenedProperty") get() = isFirstTimeDeliveryOpened()
        @JvmName("isFirstTimeDeliveryOpenedProperty") set(value) { setFirstTimeDeliveryOpened(value) }

    val isParcelAvailable: Boolean
        @JvmName("isParcelAvailableProperty") get() = isParcelAvailable()

    val isPremiaAvailable: Boolean
        @JvmName("isPremiaAvailableProperty") get() = isPremiaAvailable()

    var physicalCard: String
        @JvmName("physicalCardProperty") get() = getPhysicalCard()
        /**
         * The non-null value goes to setPhysicalCard, which also accepts null. Reading back still
         * goes through getPhysicalCard's null-to-"" mapping.
         */
        @JvmName("physicalCardProperty") set(value) { setPhysicalCard(value) }

    var cardNumberToShow: String
        @JvmName("cardNumberToShowProperty") get() = getCardNumberToShow()
        @JvmName("cardNumberToShowProperty") set(value) { setCardNumberToShow(value) }

    val virtualCard: String
        @JvmName("virtualCardProperty") get() = getVirtualCard()

    val totalBalance: String
        @JvmName("totalBalanceProperty") get() = getTotalBalance()

    val isTooltipClosed: Boolean
        @JvmName("isTooltipClosedProperty") get() = isTooltipClosed()

    var isSuggestionCouponClosed: Boolean
        @JvmName("isSuggestionCouponClosedProperty") get() = isSuggestionCouponClosed()
        @JvmName("isSuggestionCouponClosedProperty") set(value) { setSuggestionCouponClosed(value) }

    var filterInvoice: String
        @JvmName("filterInvoiceProperty") get() = getFilterInvoice()
        /**
         * Assigning "" stores "desc" because setFilterInvoice replaces empty input.
         */
        @JvmName("filterInvoiceProperty") set(value) { setFilterInvoice(value) }

    /** Same flag as isCommissionVariableEnabled(). */
    val isCommissionEnabled: Boolean
        get() = isCommissionVariableEnabled()

    /** True while a bearer token is stored, as hasBearerToken(). */
    val isLoggedIn: Boolean
        get() = hasBearerToken()

    /** True while no bearer token is stored (a guest). */
    fun isAnonymous(): Boolean = !hasBearerToken()

    /** Same as setHaveAddresses. */
    fun setHasAddresses(hasAddresses: Boolean) = setHaveAddresses(hasAddresses)

    /**
     * The place id the promotion calls send as place_id: the stored city id, as in
     * loadPromotions(session.cityId, ...).
     */
    val userToken: String
        get() = getCityId()

    /** The place id for a promotion lookup: the stored city id (see userToken). */
    fun prefsId(): String = getCityId()

    /** The Premia card number: the physical card's barcode value. */
    fun premiaCardNumber(): String = getPhysicalCard()

    /** Same as setRefreshToken. */
    fun setRefreshTokenValue(refreshToken: String) = setRefreshToken(refreshToken)

    /** Same as getXMarketingId(). */
    fun getXMarketingIdValue(): String = getXMarketingId()

    /**
     * The date stored by setLastDate (MainActivity writes the day of the last location fix as
     * dd.MM.yyyy); "" when none was stored.
     */
    var lastDate: String
        get() = prefs.getString(KEY_DATE, null) ?: ""
        /**
         * The getter keeps its default JVM name getLastDate(), since no function of that name
         * exists. The setter would compile to setLastDate(String), the same as the function above,
         * so only the setter is renamed.
         */
        @JvmName("lastDateProperty") set(value) { setLastDate(value) }

    // endregion

    fun clearAllData() {
        // clearSession runs first, then the wider reset. setMarketingId("") repeats a write
        // clearSession already made, which leaves the same empty value. setTotalBalance("") ends
        // up storing "0". City, location flags, the checkout tooltip, the invoice filter and the
        // user id are left untouched.
        clearSession()
        setHaveAddresses(false)
        setPhysicalCard("")
        setCardNumberToShow("")
        setBlAccountId("")
        setMarketingId("")
        setFavoriteSuccess(false)
        setTooltipClosed(false)
        setTotalBalance("")
    }

    /**
     * These strings are the on-disk keys. Changing a value makes data already saved under the old
     * key unreachable through this class, though it stays in the file.
     */
    companion object {
        private const val KEY_USER_ID = "ID_USER"

        private const val KEY_OXXO_BEARER_TOKEN = "OXXO_BEARER_TOKEN"

        private const val KEY_OXXO_OTP_BEARER_TOKEN = "OXXO_OTP_BEARER_TOKEN"

        private const val KEY_OXXO_REFRESH_TOKEN = "OXXO_REFRESH_TOKEN"

        private const val KEY_IS_COMPLETE = "IS_COMPLETE"

        private const val KEY_OXXO_FULL_NAME = "OXXO_FULL_NAME"

        private const val KEY_OXXO_LAST_NAME = "OXXO_LAST_NAME"

        private const val KEY_OXXO_EMAIL = "OXXO_EMAIL"

        private const val KEY_OXXO_PHONE_NUMBER = "OXXO_PHONE_NUMBER"

        private const val KEY_HAVE_ADDRESSES = "HAVE_ADDRESSES"

        private const val KEY_HAS_DRINKING_AGE = "HAS_DRINKING_AGE"

        private const val KEY_BL_ACCOUNT_ID = "BL_ACCOUNT_ID"

        private const val KEY_OXXO_LOYALTY_ID = "OXXO_LOYALTY_ID"

        private const val KEY_OXXO_MARKETING_ID = "OXXO_MARKETING_ID"

        private const val KEY_OXXO_MEDIUM_ID = "OXXO_MEDIUM_ID"

        private const val KEY_OXXO_XMARKETING_ID = "OXXO_XMARKETING_ID"

        private const val KEY_OXXO_CITY_ID = "OXXO_CITY_ID"

        private const val KEY_OXXO_CITY_NAME = "OXXO_CITY_NAME"

        private const val KEY_OXXO_STATE_NAME = "OXXO_STATE_NAME"

        private const val KEY_LOCATION_PERMISSION_ASKED = "LOCATION_PERMISSION_ASKED"

        private const val KEY_OXXO_IS_DELIVERY_AVAILABLE = "OXXO_IS_DELIVERY_AVAILABLE"

        private const val KEY_OXXO_FIRST_TIME_DELIVERY_OPENED = "OXXO_FIRST_TIME_DELIVERY_OPENED"

        private const val KEY_OXXO_IS_PARCEL_AVAILABLE = "OXXO_IS_PARCEL_AVAILABLE"

        private const val KEY_OXXO_IS_PREMIA_AVAILABLE = "OXXO_IS_PREMIA_AVAILABLE"

        private const val KEY_IS_COMMISION_VARIABLE_ENABLE = "IS_COMMISION_VARIABLE_ENABLE"

        private const val KEY_OXXO_PHYSICAL_CARD = "OXXO_PHYSICAL_CARD"

        private const val KEY_OXXO_CARD_NUMBER_TO_SHOW = "OXXO_CARD_NUMBER_TO_SHOW"

        private const val KEY_CARD_VIRTUAL = "CARD_VIRTUAL"

        private const val KEY_OXXO_TOTAL_BALANCE = "OXXO_TOTAL_BALANCE"

        private const val KEY_HAS_UNSEEN_ACTIVE_ORDERS = "HAS_UNSEEN_ACTIVE_ORDERS"

        private const val KEY_PARCEL_DESTINATION_URL = "PARCEL_DESTINATION_URL"

        private const val KEY_PARCEL_WEB_TITLE = "PARCEL_WEB_TITLE"

        private const val KEY_HAS_CLOSED_TOOLTIP = "HAS_CLOSED_TOOLTIP"

        private const val KEY_HAS_CLOSED_TOOLTIP_CHECKOUT = "HAS_CLOSED_TOOLTIP_CHECKOUT"

        private const val KEY_HAS_CLOSED_SUGGESTIONCUPON = "HAS_CLOSED_SUGGESTIONCUPON"

        private const val KEY_IS_FAVORITE_SUCCESS = "IS_FAVORITE_SUCCESS"

        private const val KEY_FILTER_INVOICE = "FILTER_INVOICE"

        private const val KEY_SHOW_BOTTOM_SHEET_PREMIA = "SHOW_BOTTOM_SHEET_PREMIA"

        /**
         * Unlike the other keys, this one is lowercase, and it is the only key setLastDate and
         * lastDate use.
         */
        private const val KEY_DATE = "date"

        private const val KEY_SHOW_BOTTOM_SHEET_PREMIA_FROM_POS = "SHOW_BOTTOM_SHEET_PREMIA_FROM_POS"
    }
}
