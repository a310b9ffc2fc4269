/*
 * Collects one analytics event at a time in shared mutable fields: a name, a parameter Bundle, and
 * separate names for Firebase, Facebook and AppsFlyer. It then sends that event to whichever
 * providers the caller flags. Calls must come in order: a setter (setEvent, setEventDetails,
 * screenView or one of their wrappers) fills the fields, then a send method (sendToProviders or
 * one of its variants) reads them. Every send path ends in sendToEach. Only sendFirebaseEvent
 * clears anything after sending, so other sends made without a new setter reuse the same values.
 * The class also pushes user properties to Amplitude and attributes to InAppMessageManager,
 * forwards events to in-app message handlers, and waits up to three seconds for a featured-coupons
 * message.
 */
package app.analytics3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import app.catalog.ActionEvent
import app.catalog.CategoryEvent
import app.catalog.ProductItem
import app.catalog.SearchTerm
import app.extensions.toMap
import app.handlers.InAppMessageManager
import app.handlers.MessageListener
import app.properties.PropertyBuilder
import tracking.ScreenTrackable
import app.social.FacebookLogger
import app.tracking.AmplitudeClient
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the four provider clients and the state of one pending event. Every setter overwrites that
 * state and nothing here synchronizes it, so each set-then-send pair on one instance has to finish
 * before the next one starts.
 */
class EventTracker(firebaseAnalytics: FirebaseAnalytics, amplitudeAnalytics: AmplitudeClient, facebookAnalytics: FacebookLogger, appsFlyerLib: AppsFlyerLib) : ScreenTrackable {
    private val firebase = firebaseAnalytics
    private val amplitude = amplitudeAnalytics
    private val facebook = facebookAnalytics
    private val appsFlyer = appsFlyerLib
    /**
     * Sent as the user id to Amplitude, AppsFlyer and Firebase, but only when it is neither null
     * nor empty.
     */
    private var userId: String? = null
    private var accountId: String?=null
    private var facebookName: String? = null
    /**
     * Selects the Firebase path in sendToEach: non-null sends through sendFirebaseEvent, null
     * sends through sendFirebaseUserId.
     */
    private var firebaseName: String? = null
    private var appsFlyerName: String? = null
    /**
     * Cleared by setEvent and replaced by setEventDetails. The Bundle is held by reference, so
     * when sendFacebook rewrites a key in place, the caller's Bundle changes too.
     */
    private var eventParams: Bundle? = null
    /**
     * Null until setContext or setActivity runs. sendAppsFlyer and setDemographicsWithCarrier read
     * it.
     */
    private var context: Context?=null
    /**
     * Starts as an empty string rather than null. On a fresh instance the event!! check in
     * trackAppEvent therefore passes, while every isNullOrEmpty guard skips sending.
     */
    private var event: String? = ""

    /**
     * Only stores the id. The next sendAmplitude, sendAppsFlyer or sendFirebaseUserId call passes
     * it on. Returns this so calls can be chained.
     */
    fun setUserId(userId: String): AnalyticsTracker {
        this.userId = userId
        return this
    }
    /**
     * Copies each element of a primitive array or Array<*> into a JSONArray, keeping the order;
     * for example intArrayOf(1, 2) becomes [1,2]. Any other type gives an empty JSONArray.
     */
    fun toJsonArray(array: Any): JSONArray {
        val jsonArray = JSONArray()

        when (array) {
            is BooleanArray -> array.forEach { jsonArray.put(it) }
            is ByteArray -> array.forEach { jsonArray.put(it) }
            is CharArray -> array.forEach { jsonArray.put(it) }
            is DoubleArray -> array.forEach { jsonArray.put(it) }
            is FloatArray -> array.forEach { jsonArray.put(it) }
            is IntArray -> array.forEach { jsonArray.put(it) }
            is LongArray -> array.forEach { jsonArray.put(it) }
            is ShortArray -> array.forEach { jsonArray.put(it) }
            is Array<*> -> array.forEach { jsonArray.put(it) }
        }

        return jsonArray
    }
    /**
     * Takes a zero-based Calendar.MONTH value and returns the Spanish month name, so 0 gives
     * "Enero" and 11 gives "Diciembre". Any value outside 0..11 gives "Invalid".
     */
    fun monthName(month: Int): String {
        return when (month) {
            0 -> "Enero"
            1 -> "Febrero"
            2 -> "Marzo"
            3 -> "Abril"
            4 -> "Mayo"
            5 -> "Junio"
            6 -> "Julio"
            7 -> "Agosto"
            8 -> "Septiembre"
            9 -> "Octubre"
            10 -> "Noviembre"
            11 -> "Diciembre"
            else -> "Invalid"
        }
    }

    /**
     * Parses a yyyy-MM-dd date and returns its month name; for example "1990-03-15" gives month 2,
     * which is "Marzo". SimpleDateFormat.parse throws ParseException on text it cannot read.
     * Because the formatter is lenient by default, "1990-13-01" rolls over to January and gives
     * "Enero".
     */
    fun monthFromDate(date: String): String {
        val spanishLocale = Locale("es", "MX")
        val sdf = SimpleDateFormat("yyyy-MM-dd", spanishLocale)
        val currentDate = sdf.parse(date)
        // Reuses the formatter's own Calendar, which has the same time zone that parse used. The
        // month is therefore read in that zone, and a date parsed at midnight does not shift into
        // the previous month.
        val calendar = sdf.calendar
        calendar.time = currentDate
        return monthName(calendar.get(Calendar.MONTH))
    }

    /**
     * Returns true after any setUserId call, including one with an empty string, even though every
     * send method skips an empty id.
     */
    fun hasUserId(): Boolean {
        return userId != null
    }

    /**
     * Clears the parameters so a previous event's Bundle is not sent with this one. The three
     * provider names are left as they were.
     */
    fun setEvent(event: String): AnalyticsTracker {
        this.event = event
        eventParams = null
        return this
    }
    /** setEventDetails with the event, its params and the provider names in that order. */
    fun withEventParams(event: String, params: Bundle, firebaseName: String? = null, facebookName: String? = null, appsFlyerName: String? = null): AnalyticsTracker =
        setEventDetails(event = event, additionalInfo = params, firebaseName = firebaseName, facebookName = facebookName, appsFlyerName = appsFlyerName)
    /**
     * Each field takes the first non-null value among its aliases, in the order listed. For
     * example, event = null and eventName = "login" stores "login". A call with no arguments sets
     * all five fields to null, and a null Firebase name sends the next Firebase dispatch down the
     * user-id path.
     */
    fun setEventDetails(
        event: String? = null,
        additionalInfo: Bundle? = null,
        facebookName: String? = null,
        firebaseName: String? = null,
        appsFlyerName: String? = null,
        // Other names callers give the same values.
        label: String? = null,
        eventName: String? = null,
        bundle: Bundle? = null,
        params: Bundle? = null,
        parameters: Bundle? = null,
        paramsBundle: Bundle? = null,
        bundle1: Bundle? = null,
        data: Bundle? = null,
        eventDetails: Bundle? = null,
        facebookEvent: String? = null,
        facebookEventName: String? = null,
        firebaseEvent: String? = null,
        afEventName: String? = null,
        appsFlyerEvent: String? = null,
        appsFlyerEventName: String? = null,
        eventLabelBraze: String? = null,
        errorDetails: String? = null,
        screenName: String? = null,
        channel: String? = null,
        logSource: String? = null,
        keyItemArr: Bundle? = null
        ): AnalyticsTracker {
        this.event = event ?: eventName
        eventParams = additionalInfo ?: bundle ?: params ?: parameters ?: paramsBundle ?: bundle1 ?: data ?: eventDetails ?: keyItemArr
        this.facebookName = facebookName ?: facebookEvent ?: facebookEventName ?: label
        // screenName is the last fallback for the Firebase name, so a screen name given alone
        // still produces a Firebase event.
        this.firebaseName = firebaseName ?: firebaseEvent ?: screenName
        // If all eight aliases are null, sendAppsFlyer logs under a null name.
        this.appsFlyerName = appsFlyerName ?: afEventName ?: appsFlyerEvent ?: appsFlyerEventName ?: eventLabelBraze ?: errorDetails ?: channel ?: logSource

        return this
    }
    /**
     * Each of the five real providers is switched on when any of its alias flags is true; the
     * other flags are accepted and never read. includeVendors switches on both Firebase and
     * AppsFlyer. If every flag is false, nothing is sent.
     */
    fun sendToProviders(firebase: Boolean = false, amplitude: Boolean = false, leanplum: Boolean = false, facebook: Boolean = false, appsFlyer: Boolean = false,
        // Other names callers give the same five providers; names of providers the app does not
        // have are accepted and ignored.
        fifthProvider: Boolean = false, sendToFaro: Boolean = false, fireBase: Boolean = false, firebaseAnalytics: Boolean = false, firebasePoints: Boolean = false,
        includeFirebase: Boolean = false, sendFirebase: Boolean = false, sendToFirebase: Boolean = false, toFirebase: Boolean = false,
        googleAnalytics: Boolean = false, sendToGoogleAnalytics: Boolean = false, ga4: Boolean = false, crashlytics: Boolean = false,
        includeAmplitude: Boolean = false, toAmplitude: Boolean = false, analyticsClient: Boolean = false, eventLog: Boolean = false,
        oxxoAnalytics: Boolean = false, provider_AM: Boolean = false, ktAnalytics: Boolean = false, toAnalytics: Boolean = false,
        trackEvent: Boolean = false, logEvent: Boolean = false, secondProvider: Boolean = false, thirdProvider: Boolean = false,
        toSecondProvider: Boolean = false, toThirdProvider: Boolean = false, marketing: Boolean = false, toMarketing: Boolean = false,
        sendFacebook: Boolean = false, fbAnalytics: Boolean = false, provider_FB: Boolean = false, providerFacebookSdk: Boolean = false,
        shouldSendToFacebookSdk: Boolean = false, appsflyer: Boolean = false, appFlyer: Boolean = false, sendAppsFlyer: Boolean = false,
        toAppsFlyer: Boolean = false, providerAppsFlyer: Boolean = false, onAppsFlyerEvent: Boolean = false, appsFlyerCarro: Boolean = false,
        appsFlyerEaKings: Boolean = false, ad: Boolean = false, adjust: Boolean = false, adobe: Boolean = false, adobeAnalytics: Boolean = false,
        airship: Boolean = false, app: Boolean = false, branch: Boolean = false, braze: Boolean = false, growSurf: Boolean = false,
        hermes: Boolean = false, mixpanelAnalytics: Boolean = false, notifyAndroid: Boolean = false, notifyBranch: Boolean = false,
        onesignal: Boolean = false, provider_EN: Boolean = false, sendToOxxoManager: Boolean = false, sendToSalesforce: Boolean = false,
        shallTrackBI: Boolean = false, shallTrackXtm: Boolean = false, shouldSendToEulerianSdk: Boolean = false, taggeo: Boolean = false,
        includeVendors: Boolean = false, includeMixPanel: Boolean = false, dynatrace: Boolean = false,
        dataLayer: Boolean = false, sendFirebaseUserId: Boolean = false, oxxolytics: Boolean = false, moe: Boolean = false,
        eventFirebase: Boolean = false, eventAnalytics: Boolean = false, eventBackend: Boolean = false, eventFacebook: Boolean = false, eventAppsFlyer: Boolean = false, backend: Boolean = false) {
        sendToEach(
            firebase || fireBase || firebaseAnalytics || firebasePoints || includeFirebase || sendFirebase || sendToFirebase || toFirebase ||
                googleAnalytics || sendToGoogleAnalytics || ga4 || crashlytics || trackEvent || includeVendors || eventFirebase,
            amplitude || includeAmplitude || toAmplitude || analyticsClient || eventLog || oxxoAnalytics || provider_AM || ktAnalytics ||
                toAnalytics || logEvent || secondProvider || toSecondProvider || includeMixPanel || oxxolytics || eventAnalytics,
            leanplum || marketing || toMarketing || thirdProvider || toThirdProvider || fifthProvider,
            facebook || sendFacebook || fbAnalytics || provider_FB || providerFacebookSdk || shouldSendToFacebookSdk || eventFacebook,
            appsFlyer || appsflyer || appFlyer || sendAppsFlyer || toAppsFlyer || providerAppsFlyer || onAppsFlyerEvent || appsFlyerCarro || appsFlyerEaKings || includeVendors || eventAppsFlyer
        )
    }

    /**
     * Sends in a fixed order: Firebase, Amplitude, Facebook, AppsFlyer. All of them read the same
     * shared fields.
     */
    private fun sendToEach(firebase: Boolean, amplitude: Boolean, leanplum: Boolean, facebook: Boolean, appsFlyer: Boolean) {
        // A set Firebase name is logged and then cleared by sendFirebaseEvent. Without a name,
        // only the user id goes to Firebase.
        if (firebase) {
            if (firebaseName != null) {
                sendFirebaseEvent()
            } else {
                sendFirebaseUserId()
            }
        }
        if (amplitude) {
            sendAmplitude()
        }
        // Facebook is reached only when both the leanplum flag and the facebook flag are on.
        // sendToProviders(facebook = true) alone sends nothing to Facebook, whereas send(fb =
        // true) sets both flags.
        if (leanplum) {
            if (facebook) {
                sendFacebook()
            }
        }
        if (appsFlyer) {
            sendAppsFlyer()
        }

    }
    /**
     * Turns every non-null parameter into a JSON property, with arrays converted through
     * toJsonArray. It logs the event only when the name is not empty, then sets the Amplitude user
     * id when one is stored.
     */
    fun sendAmplitude(): AnalyticsTracker {
        val properties = JSONObject()
        eventParams?.let { params->
            params.keySet().forEach { key ->
                params[key]?.let { value->
                    if (value is BooleanArray || value is ByteArray || value is CharArray || value is DoubleArray || value is FloatArray ||
                        value is IntArray || value is LongArray || value is ShortArray || value is Array<*>) {
                        properties.put(key, toJsonArray(value))
                    } else {
                        properties.put(key, value)
                    }
                }
            }
        }
        if (!event.isNullOrEmpty()) {
            amplitude.logEvent(event!!, properties.toMap())
        }
        if (!userId.isNullOrEmpty()) {
            amplitude?.setUserId(userId)
        }
        return this
    }
    /**
     * Sets the AppsFlyer customer id first. It then logs only when event is non-empty, but under
     * appsFlyerName rather than event. Null parameter values are dropped from the map.
     */
    fun sendAppsFlyer(): AnalyticsTracker {
        if (!userId.isNullOrEmpty()) {
            appsFlyer?.setCustomerUserId(userId)
        }
        if (!event.isNullOrEmpty()) {
            val params = HashMap<String, Any>()
            eventParams?.let { parameters ->
                parameters.keySet().forEach { item ->
                    parameters[item]?.let { value ->
                        params[item] = value
                    }
                }
            }
            // Uses the stored context, which stays null unless setContext or setActivity ran
            // before.
            appsFlyer.logEvent(context,appsFlyerName, params)
        }

        return this
    }

    /**
     * Normalizes the name before logging: whitespace and hyphens become underscores, then runs of
     * underscores collapse to one. For example, "a - b" becomes "a_-_b", then "a___b", then "a_b".
     */
    fun sendFirebaseEvent(): AnalyticsTracker {
        if (!firebaseName.isNullOrEmpty()) {
            val fixedEventName = firebaseName!!.replace("\\s".toRegex(), "_")
                .replace("-","_")
                .replace("[__]{2,}".toRegex(),"_")
            firebase.logEvent(fixedEventName, eventParams)
        }
        // Cleared even when nothing was logged. A second Firebase send without a new setter
        // therefore takes the user-id path instead of logging again.
        firebaseName = null
        return this
    }
    /**
     * A "fb_mobile_purchase" event logs only a purchase: "_valueToSum" read as a double (0.0 when
     * the key is missing) in MXN, and all other parameters are skipped. Any other named event is
     * logged with its Bundle, or by name alone when there are no parameters.
     */
    fun sendFacebook(): AnalyticsTracker {
        if (eventParams != null) {
            if (facebookName == "fb_mobile_purchase") {
                val value = eventParams!!.getDouble("_valueToSum")
                facebook.logPurchase(BigDecimal(value), Currency.getInstance("MXN"))
                return this
            }
            // When the special key is present, its boolean value is rewritten as the text "true"
            // or "false" in the same Bundle before logging.
            if (eventParams!!.containsKey(DisplayedMessage.specialKeys.key)) {
                if (!eventParams!!.getBoolean(DisplayedMessage.specialKeys.key)) {
                    if (eventParams!!.getBoolean(DisplayedMessage.specialKeys.key)) {
                        facebook.logEvent(facebookName, eventParams)
                        return this
                    }
                }
                // Facebook receives the flag as text
                eventParams!!.putString(DisplayedMessage.specialKeys.key, eventParams!!.getBoolean(DisplayedMessage.specialKeys.key).toString())
            }
            facebook.logEvent(facebookName, eventParams)
            return this
        }
        facebook.logEvent(facebookName)

        return this
    }

    /**
     * When called from sendToEach, firebaseName is null, so only the user-id step runs. Called
     * directly, it logs exactly like sendFirebaseEvent but leaves firebaseName set.
     */
    fun sendFirebaseUserId(): AnalyticsTracker {
        if (!firebaseName.isNullOrEmpty()) {
            val fixedEventName = firebaseName!!.replace("\\s".toRegex(), "_")
                .replace("-","_")
                .replace("[__]{2,}".toRegex(),"_")
            firebase.logEvent(fixedEventName, eventParams)
        }
        if (!userId.isNullOrEmpty()) {
            firebase.setUserId(userId)
        }
        return this
    }
    /**
     * Builds the same JSON properties as sendAmplitude and forwards them to the in-app message
     * handler for the activity, choosing the handler call by event type. An empty event name skips
     * all forwarding.
     */
    fun trackAppEvent(myActivity: Activity, events: AnalyticsConstants.EventType): AnalyticsTracker{
        val inAppMessageManager = InAppMessageManager.getInstance()
        val properties = JSONObject()
        // An event name is required here
        event!!
        var idMessage = inAppMessageManager.currentMessageId

        eventParams?.let { params->
            params.keySet().forEach { key ->
                params[key]?.let { value->
                    if (value is BooleanArray || value is ByteArray || value is CharArray || value is DoubleArray || value is FloatArray ||
                        value is IntArray || value is LongArray || value is ShortArray || value is Array<*>) {
                        properties.put(key, toJsonArray(value))
                    } else {
                        properties.put(key, value)
                    }
                }
            }
        }
        if (!event.isNullOrEmpty()) {
            // A null handler means nothing is forwarded, although the properties have already been
            // built.
            val carouselEvent = inAppMessageManager.getMessageForActivity(myActivity)

            val originalEvent = event
            // The prefixed name stays in event, so later sends use it, and a second trackAppEvent
            // call adds the prefix again.
            event = "Demo Store-Android | $event"
            if (carouselEvent != null) {
                    when(events) {
                        AnalyticsConstants.EventType.ADDTOCART ->{
                            // Needs "_id" and "quantity" in the parameters. JSONObject.get throws
                            // JSONException for a missing key, parseInt throws on non-numeric
                            // text, and !! throws if fromJson returns null.
                            carouselEvent.onMessageAction(ActionEvent(ProductItem.fromJson(properties, properties["_id"].toString())!! , Integer.parseInt(properties["quantity"].toString())))

                        }
                        AnalyticsConstants.EventType.COUPONS ->{
                            // Passes the name without the prefix, unlike the other branches.
                            carouselEvent.onError(SearchTerm("Cupones", "Keyword"),originalEvent)
                        }
                        AnalyticsConstants.EventType.FAVORITE ->{
                            ProductItem.fromJson(properties, properties["_id"].toString())?.let { carouselEvent.onEventEnd(it) }

                        }
                        AnalyticsConstants.EventType.VIEWCATEGORY ->{
                            // Makes one handler call per non-null parameter value, each wrapped in
                            // a CategoryEvent and sent with the prefixed event name.
                            eventParams?.let { params->
                                params.keySet().forEach { key ->
                                    params[key]?.let { value->

                                        carouselEvent.onMessageError(CategoryEvent(value.toString()), event)
                                    }
                                }
                            }
                        }

                        AnalyticsConstants.EventType.TRACKSCREENNAME->{
                            carouselEvent.onTrack(event!!)

                        }

                        AnalyticsConstants.EventType.REMOVEFROMCART ->{
                            carouselEvent.onTrack(event!!)

                        }
                        AnalyticsConstants.EventType.SHARE->{
                            ProductItem.fromJson(properties, properties["_id"].toString())?.let { carouselEvent.onEventStart(it) }
                        }

                        AnalyticsConstants.EventType.VIEWITEM ->{
                            // The product may be null here, because there is no !! or let around
                            // fromJson.
                            carouselEvent.onStateChanged(ProductItem.fromJson(properties, properties["_id"].toString()),event)
                        }
                        else -> {}
                    }

            }

        }
        return this
    }
    /**
     * Must run before sendAppsFlyer or setDemographicsWithCarrier, which read this context.
     */
    fun setContext(context: Context): AnalyticsTracker{
        this.context = context
        return this
    }

    /**
     * Registers a listener for the featured-coupons message and starts a three-second timer.
     * Either a qualifying message reports success, or the timer reports failure with an
     * empty-message Exception. A success with item ids "a" and "b" reports "a,b"; a message with
     * no items reports "". CountDownTimer creates a Handler on the calling thread, so this must be
     * called on a thread with a Looper.
     */
    fun fetchFeaturedCoupons(activity: Activity, completion: (Result<String>) -> Unit) {
        var listCouponsForMe= ""
        var calledInteractionStudio: Boolean = false
        var completed = false

        // Null when the activity has no handler. In that case no listener is registered and only
        // the timer can report.
        val interactionStudio = InAppMessageManager.getInstance().getMessageForActivity(activity)

        val lister = MessageListener { message ->
            if (completed || message.body == "") {
                return@MessageListener
            }
            // A dismissible message is ignored and resets the flag, so the timer can still report
            // failure.
            if (message.isDismissible) {
                calledInteractionStudio = false
                return@MessageListener
            }
            calledInteractionStudio = true
            interactionStudio?.markShown(message)

            if (message.promotedItemKeys!!.toString().isNullOrEmpty()){
                completion(Result.failure(Exception("")))
            }

            for (value in 0 until message.promotedItemKeys!!.length()){
                // optString gives "" for an item without "_id", which leaves an empty slot such as
                // "a,,c".
                listCouponsForMe += message.promotedItemKeys!!.getJSONObject(value).optString("_id") + ","
                if(value == message.promotedItemKeys!!.length() - 1 ){
                    // Strips the trailing comma once the last item has been appended.
                    listCouponsForMe = listCouponsForMe.replace(",$".toRegex(), "")
                }

            }

            // Reports once: later messages and the timer are ignored after this.
            completed = true
            completion(Result.success(listCouponsForMe))
        }



        interactionStudio?.addMessageListener(lister,"mi_oxxo_featured_coupons")

        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // No-op
            }

            override fun onFinish() {
                // Fails only when no non-dismissible message got through and nothing has been
                // reported yet. Otherwise it just resets the flag.
                if (!calledInteractionStudio && !completed) {
                    completed = true
                    completion(Result.failure(Exception("")))
                } else {
                    calledInteractionStudio = false
                }
            }
        }.start()
    }
    /**
     * Adds only the non-null location parts as Amplitude user properties, then sets the user id if
     * it is not empty.
     */
    fun setUserLocation(userId: String?, zone: String?, region: String?, plaza: String?) {
        val propertyBuilder = PropertyBuilder()
        zone?.let { propertyBuilder.add(UserPropKeys.names.zoneId, it) }
        region?.let { propertyBuilder.add(UserPropKeys.names.regionId, it) }
        plaza?.let { propertyBuilder.add(UserPropKeys.names.placeId, it) }

        this.amplitude?.setUserProperties(propertyBuilder)
        if (!userId.isNullOrEmpty()) {
            this.amplitude?.setUserId(userId)
        }

        var translate = mapOf(
            UserPropKeys.names.zoneId to zone,
            UserPropKeys.names.regionId to region,
            UserPropKeys.names.placeId to plaza
        )

    }

    fun setAccountId(accountId: String): AnalyticsTracker {
        this.accountId = accountId
        return this
    }

    /**
     * Expects yyyy-MM-dd. For example, "1990-03-15" tracks birthday_day "15" and birthday_month
     * "Marzo". Text with fewer than three dash-separated parts throws IndexOutOfBoundsException at
     * allDates[2], and a date SimpleDateFormat cannot parse throws ParseException.
     */
    fun setDemographics(dateOfBirthData: String, gender: String, occupation: String) {
        val allDates = dateOfBirthData.split("-")
        val inAppMessageManager = InAppMessageManager.getInstance()
        // Sends the day text as given, so "05" keeps its leading zero.
        inAppMessageManager.trackEvent("birthday_day",allDates[2])
        inAppMessageManager.trackEvent("birthday_month",monthFromDate(dateOfBirthData))
        inAppMessageManager.trackEvent("Género",gender)
        inAppMessageManager.trackEvent("Ocupacion",occupation)
    }

    /**
     * The carrier is "unknown" when no context is set or the service is not a TelephonyManager. An
     * empty operator name is not null, so it is sent as an empty string.
     */
    fun setDemographicsWithCarrier(dateOfBirthData: String, gender: String) {
        val tm = this.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val carrier = tm?.networkOperatorName ?: "unknown"
        val allDates = dateOfBirthData.split("-")
        val inAppMessageManager = InAppMessageManager.getInstance()

        inAppMessageManager.trackEvent("Género",gender)
        inAppMessageManager.trackEvent("carrier",carrier)
        inAppMessageManager.trackEvent("birthday_day",allDates[2])
        inAppMessageManager.trackEvent("birthday_month",monthFromDate(dateOfBirthData))
    }
    /**
     * Sends the id to Amplitude only as a user property; the stored userId is not changed.
     */
    fun setAuth0Id(auth0: String) {
        val propertyBuilder = PropertyBuilder()
        propertyBuilder.add(UserPropKeys.names.auth0Key,auth0)
        this.amplitude?.setUserProperties(propertyBuilder)
    }
    /**
     * The Amplitude user id is set only for a non-empty userId, but the same value is always sent
     * as marketing_id to both Amplitude and the message manager.
     */
    fun setAddress(state: String, city: String, userId: String) {
        val propertyBuilder = PropertyBuilder()
        propertyBuilder.add(UserPropKeys.names.city, city)
        propertyBuilder.add(UserPropKeys.names.state, state)
        propertyBuilder.add(UserPropKeys.names.marketingId, userId)

        this.amplitude?.setUserProperties(propertyBuilder)
        if (userId.length != 0) {
            this.amplitude?.setUserId(userId)
        }

        // Set address attributes
        InAppMessageManager.getInstance().trackEvent( "city", city)
        InAppMessageManager.getInstance().trackEvent("state", state)
        InAppMessageManager.getInstance().trackEvent("marketing_id", userId)
    }
    /**
     * Sends the coordinates and auth0 id both as Amplitude user properties and as message-manager
     * attributes. Latitude uses a literal property key, while longitude uses a UserPropKeys name.
     */
    fun setCoordinates(Latitude: String, Longitude: String, userId: String, auth0: String) {
        val propertyBuilder = PropertyBuilder()
        propertyBuilder.add("Latitude",Latitude)
        propertyBuilder.add(UserPropKeys.names.longitude, Longitude)
        propertyBuilder.add(UserPropKeys.names.auth0Key, auth0)
        this.amplitude?.setUserProperties(propertyBuilder)
        if (userId.length != 0) {
            this.amplitude?.setUserId(userId)
        }

        // Set coordinates attributes
        InAppMessageManager.getInstance().trackEvent ("Latitude", Latitude)
        InAppMessageManager.getInstance().trackEvent ("Longitude", Longitude)
        InAppMessageManager.getInstance().trackEvent ("auth0", auth0)
    }

    // Other names callers use for setting up and sending an event; each one stores the event
    // through setEventDetails and sends it through sendToProviders.

    fun buildEvent(name: String, params: Bundle? = null, pageTitle: String? = null): EventTracker =
        setEventDetails(name, params, pageTitle, name, pageTitle)

    /**
     * Event and Firebase name are both eventName ?: eventDefinition. The Facebook name is the
     * first non-null of two aliases and the AppsFlyer name the first non-null of five. For
     * example, eventDefinition = "buy" with label = "x" gives "buy", "buy" and "x".
     */
    fun createEvent(
        eventName: String? = null,
        bundle: Bundle? = null,
        facebookEventName: String? = null,
        appsFlyerEventName: String? = null,
        paramName: String? = null,
        eventDefinition: String? = null,
        label: String? = null,
        contextName: String? = null,
        facebookContentName: String? = null,
        appsflyerEvent: String? = null
    ): EventTracker = setEventDetails(
        eventName ?: eventDefinition, bundle, facebookEventName ?: facebookContentName,
        eventName ?: eventDefinition, appsFlyerEventName ?: appsflyerEvent ?: paramName ?: label ?: contextName
    )

    /**
     * Arguments pass by position: event, params, Facebook name, Firebase name, AppsFlyer name.
     */
    fun createProviderEvent(event: String, params: Bundle?, facebookName: String?, firebaseName: String?, appsFlyerName: String?): EventTracker =
        setEventDetails(event, params, facebookName, firebaseName, appsFlyerName)

    /**
     * The event name doubles as the Firebase name, so a Firebase send always logs it.
     */
    fun logEvent(event: String, params: Bundle? = null, facebookName: String? = null, appsFlyerEvent: String? = null): EventTracker =
        setEventDetails(event, params, facebookName, event, appsFlyerEvent)

    /**
     * The Firebase name falls back to eventName when none is given.
     */
    fun trackEvent(
        eventName: String,
        params: Bundle? = null,
        facebookName: String? = null,
        firebaseName: String? = null,
        appsFlyerName: String? = null
    ): EventTracker = setEventDetails(eventName, params, facebookName, firebaseName ?: eventName, appsFlyerName)

    /**
     * Uses the same name for all three providers.
     */
    fun setEventWithParams(event: String, params: Bundle?): EventTracker = setEventDetails(event, params, event, event, event)

    /**
     * Sets only the Firebase name. Facebook and AppsFlyer receive null names.
     */
    fun setEventBundle(event: String, params: Bundle?): EventTracker = setEventDetails(event, params, null, event, null)

    fun event(name: String, params: Bundle? = null): EventTracker = setEventWithParams(name, params)

    /** A screen view: the name is the screen path, logged as Firebase's "screen_view". */
    fun screenView(screenName: String): EventTracker {
        // setEvent clears the old parameters, so only screen_name is sent. The Facebook and
        // AppsFlyer names from the previous event are kept.
        setEvent(screenName)
        firebaseName = FirebaseAnalytics.Event.SCREEN_VIEW
        eventParams = Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName) }
        return this
    }

    fun setPath(screenName: String): EventTracker = screenView(screenName)

    fun withScreen(screenName: String): EventTracker = screenView(screenName)

    /**
     * Both the event and the Firebase name are "screen_view", and the caller's Bundle is sent as
     * it is.
     */
    fun screen(params: Bundle): EventTracker = setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW, params, null, FirebaseAnalytics.Event.SCREEN_VIEW, null)

    /**
     * Stores the activity as the context used by AppsFlyer and carrier lookup.
     */
    fun setActivity(activity: Activity): EventTracker = setContext(activity)

    /** Screen tracking: hands the event to the in-app messaging, like trackAppEvent. */
    fun track(activity: Activity, events: AnalyticsConstants.EventType): EventTracker = trackAppEvent(activity, events)

    /**
     * sendToFirebase maps to Firebase and sendToServer maps to Amplitude; overrideNetworkCheck is
     * not read.
     */
    fun track(sendToFirebase: Boolean = false, sendToServer: Boolean = false, overrideNetworkCheck: Boolean = false) =
        sendToProviders(firebase = sendToFirebase, amplitude = sendToServer)

    fun send(
        af: Boolean = false, fb: Boolean = false, ga: Boolean = false, ovb: Boolean = false, ovf: Boolean = false,
        logAppsFlyer: Boolean = false, logFacebook: Boolean = false, toAnalytics: Boolean = false, toMarketing: Boolean = false,
        trackAnalytics: Boolean = false, trackMarketing: Boolean = false, track: Boolean = false
    ) {
        // When no provider flag is set, every provider is sent to, including the leanplum gate
        // that Facebook needs. The track flag is not counted, so send(track = true) still sends to
        // all.
        val all = !(af || fb || ga || ovb || ovf || logAppsFlyer || logFacebook || toAnalytics || toMarketing || trackAnalytics || trackMarketing)
        // For example, send(fb = true) switches on only the leanplum gate and Facebook, so only
        // Facebook receives the event.
        sendToProviders(
            firebase = all || ga || ovf || toAnalytics || trackAnalytics,
            amplitude = all || ovb || toAnalytics || trackAnalytics,
            leanplum = all || fb || logFacebook || toMarketing || trackMarketing,
            facebook = all || fb || logFacebook,
            appsFlyer = all || af || logAppsFlyer
        )
    }

    /**
     * Calling it with no arguments sends to every provider, through send's all-off rule.
     */
    fun sendTo(af: Boolean = false, fb: Boolean = false, ga: Boolean = false, ovb: Boolean = false, ovf: Boolean = false) =
        send(af = af, fb = fb, ga = ga, ovb = ovb, ovf = ovf)

    /**
     * facebookAnalytics sets facebook but not the leanplum gate, so this path never reaches
     * Facebook. The Branch, Concentrix and tapbuddy flags are not read.
     */
    fun sendEvent(
        trackFirebase: Boolean = false, trackAnalytics: Boolean = false, shouldSendFirebaseAnalytics: Boolean = false,
        shouldTriggerBranch: Boolean = false, isAppsflyer: Boolean = false, isBranch: Boolean = false, isConcentrix: Boolean = false,
        facebookAnalytics: Boolean = false, tapbuddyAnalytics: Boolean = false
    ) = sendToProviders(
        firebase = trackFirebase || shouldSendFirebaseAnalytics,
        amplitude = trackAnalytics, facebook = facebookAnalytics,
        appsFlyer = isAppsflyer
    )

    /**
     * Always sends to Firebase and Amplitude; both arguments are ignored.
     */
    fun sendScreenView(includeUserData: Boolean = false, includeDeviceData: Boolean = false) =
        sendToProviders(firebase = true, amplitude = true)

    /** Logs the event set before (setEvent or setEventDetails) to Firebase under its own name. */
    fun logEvent(): EventTracker {
        // Copies the event name into the Firebase name, so it is normalized, logged and then
        // cleared. A null or empty event logs nothing.
        firebaseName = event
        return sendFirebaseEvent()
    }

    /** The consents the user gave (analytics, personalization, notifications), kept for the providers. */
    var consents: Map<String, Boolean> = emptyMap()
        /**
         * Only updateConsent can change the map.
         */
        private set

    fun updateConsent(analytics: Boolean, personalization: Boolean, notifications: Boolean): EventTracker {
        // Replaces the whole map with exactly these three keys each time.
        consents = mapOf("analytics" to analytics, "personalization" to personalization, "notifications" to notifications)
        return this
    }
}
