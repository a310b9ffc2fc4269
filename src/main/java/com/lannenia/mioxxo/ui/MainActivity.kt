/*
 * Routes the user after launch: it waits for the user profile, may run a remote access-blocking
 * check, and then builds the main screen and forwards to whatever screen a link asks for. onCreate
 * attaches the profile observer and onResume asks for a refresh. Each result reaches
 * onHomeStateChanged, which ends in initMainScreen unless the blocking check sends the user to the
 * migration screen. initMainScreen splits on whether the session holds a bearer token: without one
 * only Firebase dynamic links are resolved, and with one the AppsFlyer subscription and the
 * gift-code path are added. Routing reads shared session state and writes some shared-preference
 * flags.
 */
package com.lannenia.mioxxo.ui

import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.facebook.FacebookSdk
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.location.LocationServices
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.coupons.CouponsActivity
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity
import com.lannenia.mioxxo.ui.gifting.GiftingActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity
import com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity
import com.lannenia.mioxxo.utils.CTAs
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.saveAdvertisingId
import app.dao.AddressDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.location3.LocationClientHolder.fusedLocationClient as fusedLocationProviderClient
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import app.session.AppPreferences
import app.resources.SharedPrefsHelper
import tracking.ScreenTrackable
import viewmodel.AccessBlockingViewModel
import app.viewmodel.UserProfileViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import javax.inject.Inject

/**
 * No layout exists until initMainScreen runs. The injected lateinit fields must be set before
 * onCreate reaches observeViewModels, because that call touches the lazy view models, which read
 * viewModelFactory; reading any lateinit field before it is set throws
 * UninitializedPropertyAccessException.
 */
class MainActivity : AppCompatActivity(), ScreenTrackable {
    val remoteNotificationsKey = "remoteNotificationsEnable"

    /**
     * Assigned only inside the last-location success listener in addLocationInfo, and only for a
     * non-null fix. Reading it before such a fix has arrived throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastLocation: Location

    /**
     * Session state drives most routing decisions in this class. cityId, hasBearerToken(),
     * isDeliveryAvailable, isPremiaAvailable, haveAddresses, marketingId and userId are all read
     * from it, and addLocationInfo writes lastDate.
     */
    @Inject lateinit var session: AppPreferences
    /**
     * Event tracker used for the marketing user id in initMainScreen, the screen-view and
     * screen-name events in both launch paths, the gift screen-view event, and the coordinates set
     * in addLocationInfo.
     */
    @Inject lateinit var oxxolytics: EventTracker
    @Inject lateinit var analyticsTracker: Tracker
    /**
     * Both lazy view models read this factory on first access, so it has to be injected before
     * observeViewModels runs in onCreate.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Receives the loaded profile in onHomeStateChanged before the blocking flag is evaluated.
     */
    @Inject lateinit var configCat: ConfigCatManager
    /**
     * Both uses, in openDeliveryOrAddresses and in the dynamic-link handler, call getAllAddresses
     * inside async(Dispatchers.IO), so the query does not run on the main thread here.
     */
    @Inject lateinit var addressDao: AddressDao

    /**
     * Created on first access through the injected factory and scoped to this activity. The
     * observer attached in onCreate and the refresh requested in onResume therefore work on the
     * same instance.
     */
    private val homeViewModel: UserProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel::class.java)
    }

    /**
     * Created only when the remote blocking flag is on, because the lazy delegate is first touched
     * inside that branch.
     */
    private val accessBlockingViewModel: AccessBlockingViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AccessBlockingViewModel::class.java)
    }

    /**
     * A second injected ConfigCatManager. The blocking flag is read from this field, while the
     * profile is handed to configCat.
     */
    @Inject lateinit var configCatManager: ConfigCatManager
    /**
     * Set from each successful profile result. As a lateinit property, it throws if read before
     * the first success.
     */
    lateinit var profile: UserProfile

    /**
     * Formats the day and month as two digits and the year as four, joined by dots. No Locale is
     * passed, so the device's default locale applies. Its only use is the value written to
     * session.lastDate.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy")

    /**
     * Handles one emission of the profile state. Each outcome is read through consume()?.let, so a
     * branch runs only when consume() returns a value. The success and error branches are checked
     * one after another rather than with else, so a single state object could drive more than one
     * of them.
     */
    private fun onHomeStateChanged(state: UserProfileViewModel.UserProfileScreenUiModel?) {
        // Null emissions carry nothing to act on and are dropped.
        if (state == null) {
            return
        }

        // The profile is taken from userProfile.data.profile, stored in the field, and handed to
        // configCat before the flag is read on the next step.
        state.showSuccess?.consume()?.let { showSuccessdReuslt ->
            profile = showSuccessdReuslt.userProfile.data.profile
            configCat.setUserProfile(profile)

            // With the flag on, the main screen is not built here. The decision passes to the
            // migration request, and its result is handled in onAccessBlockingChanged, which
            // builds the main screen only on an error.
            if (configCatManager.getFlagValue("users_myoxxo_access_blocking")) {
                accessBlockingViewModel.requestMigration()

                // This branch runs again for every successful profile result, for example after
                // each onResume refresh. Removing the old observers first keeps a single observer
                // on migrationLiveData. Without this step, each new success would add another
                // observer, and every migration result would be handled once per observer.
                accessBlockingViewModel.migrationLiveData.removeObservers(this)
                accessBlockingViewModel.migrationLiveData.observe(this) { uiModel ->
                    onAccessBlockingChanged(uiModel)
                }
            } else {
                // With the flag off, a successful profile goes straight to building the screen,
                // without any migration request.
                initMainScreen()
            }
        }

        // A failed profile load still opens the main screen, so errors never leave the user on an
        // empty activity. Each error is consumed, so it opens the main screen only once.
        state.showClientError?.consume()?.let { initMainScreen() }
        // Server errors follow the same fallback as client errors on the previous line.
        state.showServerError?.consume()?.let { initMainScreen() }
    }

    /**
     * Receives the migration check result. Both error kinds fall back to the normal main screen,
     * so a failed check does not stop the user from entering. A success closes this activity and
     * opens BlockedUsersMigrationActivity instead, so initMainScreen is not reached on that path.
     */
    private fun onAccessBlockingChanged(model: UiModel<ApiError, MigrationModelResponse>?) {
        if (model == null) {
            return
        }

        // The server error is checked before the client error, the reverse of the order in
        // onHomeStateChanged.
        model.showServerError?.consume()?.let { initMainScreen() }
        model.showClientError?.consume()?.let { initMainScreen() }

        model.showSuccess?.consume()?.let { response ->
            finish()
            startActivity(
                intentFor<BlockedUsersMigrationActivity>(
                    "MIGRATION_DATA" to response.data
                )
            )
        }
    }

    /**
     * The profile is observed once from onCreate and refreshed from onResume, so each return to the
     * foreground triggers a new refresh.
     */
    private fun observeViewModels() {
        // observe ties delivery to this activity's lifecycle. States reach onHomeStateChanged only
        // while the activity is at least started, and the observer is removed when the activity is
        // destroyed.
        homeViewModel.uiState.observe(this) { state ->
            onHomeStateChanged(state)
        }
    }

    /**
     * No layout is set here. setContentView waits for initMainScreen, after the profile outcome is
     * known.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is attached here, before the first onResume, so the first refresh result
        // already has a receiver.
        observeViewModels()
    }

    /**
     * Runs on the first start as well as on every return to the foreground. The initial profile
     * load therefore also starts here, not in onCreate.
     */
    override fun onResume() {
        super.onResume()
        // Each refresh can produce a new success or error state. Each such state leads to
        // initMainScreen again unless the blocking flag diverts it.
        homeViewModel.refreshUserProfile()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Sets the layout and decides the launch route. It can run more than once during this
     * activity's life, once per profile success or error result, and every run repeats the layout,
     * the tracking and the link handling below.
     */
    fun initMainScreen() {
        setContentView(R.layout.main_activity)
        // Save advertising id
        saveAdvertisingId(this, session)
        // Turns on advertiser-id collection in the Facebook SDK. The stored advertising id is
        // saved on the line before.
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        // The client is stored in the shared LocationClientHolder before any link handling.
        // addLocationInfo, reached later through handleDeepLinkLaunch, reads that holder with !!
        // and throws if it is still null.
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationProviderClient = fusedLocationClient
        Timer()
        // Shared preferences that receive the not-first-run marker on the no-token path.
        val sharedPreference = SharedPrefsHelper.getSharedPreferences(this)

        // Data URI of the intent that started this activity. It is null when the intent carries no
        // data, and the gift path and the app-open logging below branch on it.
        val data = intent?.data
        // An empty marketing id skips this user-id event entirely. A non-empty one is sent to both
        // Firebase and the server.
        if (session.marketingId.isNotEmpty()) {
            oxxolytics.setUserId(session.marketingId).track(
                sendToFirebase = true,
                sendToServer = true,
                overrideNetworkCheck = true
            )
        }

        // Without a bearer token, only Firebase dynamic links are resolved. The AppsFlyer
        // subscription and the gift-code handling in the else branch run only for sessions that
        // hold a token.
        if (!session.hasBearerToken()) {
            // Not first time run
            SharedPrefsHelper.putPreference(sharedPreference, "OXXO_NOT_FIRST_TIME_RUN", true)
            // A stored cityId sends the user to HomeActivity with CLEAR_TOP. finish() does not
            // return from this method, so the app-open logging and the dynamic-link lookup below
            // still run after the Home launch.
            if (!session.cityId.isNullOrEmpty()) {
                val intent = intentFor<HomeActivity>()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            // Only a launch with no data logs the app-open event on this no-token path. A launch
            // that carries data leaves that event to handleDynamicLinks, which logs one when it
            // resolves a link.
            if (data == null) {
                val bundle = Bundle()
                bundle.putString(AnalyticsKeys.flowKey(), AnalyticsKeys.defaultFlowValue())
                AppsFlyerLib.getInstance().logEvent(this, "App Open AF", null)
            }
            // Runs whether or not a city is stored, so a dynamic link can still route a user who
            // was just sent to Home.
            handleDynamicLinks()

        } else {
            // With a token, both link sources are active. This line registers the AppsFlyer
            // listener, and handleDeepLinkLaunch ends in handleGiftDeepLink, which also resolves
            // Firebase dynamic links whenever no gift code is present.
            subscribeDeepLinks()
            // Handle Gift Deep Link
            handleDeepLinkLaunch(data)
        }
    }

    /**
     * Logs the launch for analytics and then hands the URI to handleGiftDeepLink. The bundle
     * carries the default flow value.
     */
    fun handleDeepLinkLaunch(data: Uri?) {
        val bundle = Bundle()
        bundle.putString(AnalyticsKeys.flowKey(), AnalyticsKeys.defaultFlowValue())
        // Starts an asynchronous last-location lookup, or a permission request if coarse location
        // is not granted. The events below are sent straight away and do not wait for coordinates.
        addLocationInfo(bundle)
        // Each launch with data logs one "App Open AF" event here. A launch without data logs it
        // in handleGiftDeepLink. The dynamic-link path logs its own event separately.
        if (data != null) {
            AppsFlyerLib.getInstance().logEvent(this, "App Open AF", null)
        }

        // Sends one screen-view event with the default-flow bundle to both Firebase and the
        // server.
        oxxolytics.buildEvent(AnalyticsEvents.screenView(), bundle).track(
            sendToFirebase = true,
            sendToServer = true
        )
        // Records the main-screen name through trackAppEvent with the TRACKSCREENNAME type,
        // separately from the screen-view event above.
        oxxolytics.setEvent(AnalyticsScreens.mainScreen())
            .trackAppEvent(this, AnalyticsScreens.EventType.TRACKSCREENNAME)

        // Handle Gift Deep Link
        handleGiftDeepLink(data)
    }

    /**
     * Used by both the dynamic-link and the AppsFlyer "instore-coupons-home" routes. With a stored
     * cityId and a token, Home opens on the coupons destination and this activity stays open. With
     * a cityId but no token, plain Home opens and this activity finishes. With no cityId, this
     * activity finishes and the location flow starts.
     */
    private fun openCouponsHome() {
        // Deeplink launch
        if (!session.cityId.isNullOrEmpty()) {
            if (session.hasBearerToken()) {
                val intent =
                        intentFor<HomeActivity>(
                                "GO_TO_SOMEWHERE" to "coupons"
                        )
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task
                // before the intent is delivered.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } else {
                val intent =
                        intentFor<HomeActivity>()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        } else {
            finish()
            // This LocationFlowActivity start, with shouldSendHome set and the NO_HISTORY and
            // NEW_TASK flags, is the fallback used throughout this file when a route lacks a
            // cityId or a required parameter. NO_HISTORY keeps the flow out of the back stack once
            // the user leaves it.
            val intent =
                    intentFor<LocationFlowActivity>(
                            "shouldSendHome" to true
                    )
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Shared by both link handlers for "delivery". A cityId and delivery availability are both
     * required. Without delivery, plain Home opens and this activity finishes. Without a cityId,
     * this activity finishes and the location flow starts.
     */
    private fun openDeliveryOrAddresses() {
        if (!session.cityId.isNullOrEmpty()) {
            if (session.isDeliveryAvailable) {
                var addresses: List<Address> = emptyList()
                // The address read and the choice of screen both happen inside the
                // async(Dispatchers.IO) block, and await() only waits for that block to complete.
                // The addresses var is filled inside that block.
                GlobalScope.launch {
                    async(Dispatchers.IO) {
                        addresses = addressDao.getAllAddresses()

                        // Only addresses whose storeSuper is exactly true count, so false and null
                        // are excluded. For example, two saved addresses with storeSuper false and
                        // null give an empty list, and the addresses list opens. A single address
                        // with true opens FeaturedProductsActivity instead.
                        val existSuperActive =
                            addresses.filter { address -> address.storeSuper == true }
                        if (existSuperActive.isNotEmpty()) {
                            startActivity(Intent(this@MainActivity, FeaturedProductsActivity::class.java))
                        } else {
                            // Opens the addresses list with GO_TO_ADDRESSES_LIST set and request
                            // code 17. Neither branch here finishes this activity.
                            startActivityForResult(
                                Intent(this@MainActivity, AddressesListActivity::class.java)
                                    .putExtra("GO_TO_ADDRESSES_LIST", true),
                                17
                            )
                        }
                    }.await()
                }
            } else {
                val intent =
                    intentFor<HomeActivity>()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }

        } else {
            finish()
            val intent =
                intentFor<LocationFlowActivity>(
                    "shouldSendHome" to true
                )
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

    }

    // Firebase dynamic links handler
    fun handleDynamicLinks() {
        // Resolves a Firebase dynamic link from the current intent and routes on its first path
        // segment. The flow query parameter only changes the analytics bundle. Both listeners are
        // registered with this activity as their scope, and the Tasks API removes activity-scoped
        // listeners when the activity stops.
        Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    // Get deep link from result (may be null if no link is found)
                    var deepLink: Uri? = null
                    // A null result means the intent held no dynamic link. A result without a link
                    // also routes nowhere, and neither case logs anything here.
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.link
                        if (deepLink != null) {
                            val bundle = Bundle()
                            // The flow value starts as the deep-link value and is replaced when
                            // the link has a flow parameter. For example, flow=sms becomes
                            // smsFlowValue(), flow=push is stored as "push", and no flow parameter
                            // keeps the deep-link default.
                            bundle.putString(AnalyticsKeys.flowKey(), AnalyticsKeys.deepLinkFlowValue())
                            val flow = deepLink.getQueryParameter("flow")
                            if (flow != null) {
                                bundle.putString(
                                        AnalyticsKeys.flowKey(),
                                        when (flow) {
                                            "sms" -> {
                                                AnalyticsKeys.smsFlowValue()
                                            }
                                            else -> flow
                                        }
                                )
                            }
                            // Each resolved dynamic link logs an app-open event and a screen-view
                            // event here, independent of any logging the caller has already done.
                            AppsFlyerLib.getInstance().logEvent(this, "App Open AF", null)

                            oxxolytics.buildEvent(AnalyticsEvents.screenView(), bundle).track(
                                sendToFirebase = true,
                                sendToServer = true
                            )
                            oxxolytics.setEvent(AnalyticsScreens.mainScreen())
                                .trackAppEvent(this,
                                    AnalyticsScreens.EventType.TRACKSCREENNAME)

                            // Routing happens inside this coroutine, after the stored addresses
                            // have been loaded on Dispatchers.IO. Only the banner route uses that
                            // list.
                            GlobalScope.launch {
                                val addresses = async(Dispatchers.IO) {
                                    addressDao.getAllAddresses()
                                }.await()

                                // deepLink is a captured var, so it is read with !! inside the
                                // coroutine. It was checked for null before the launch and is not
                                // reassigned afterwards. An empty path routes on the id parameter
                                // as a banner. Otherwise the first path segment picks the branch:
                                // a path of /products with sku=123 has the segments [products] and
                                // takes the products branch.
                                if (deepLink!!.pathSegments.size == 0) {
                                    if (deepLink!!.queryParameterNames.contains("id")) {
                                        val idBanner = deepLink!!.getQueryParameter("id")
                                        // Banner route. With delivery available, product detail
                                        // opens with the banner id, and SHOW_AS_NOT_FOUND is true
                                        // when no address is stored (0 addresses gives true, 1
                                        // gives false). Without delivery, OnboardingActivity opens
                                        // with GO_TO_DELIVERY_NOT_ARRIVED. A link without an id
                                        // parameter launches nothing.
                                        if (session.isDeliveryAvailable) {
                                            val intent =
                                                    intentFor<ProductDetailActivity>(
                                                            "GO_TO_BANNER_DETAIL" to true,
                                                            "BANNER_ID" to idBanner,
                                                            "SHOW_AS_NOT_FOUND" to addresses.isEmpty(),
                                                            "CONTINUE_MYCART_FLOW" to true,
                                                            "PRODUCT_DETAIL_CAME_FROM_SECTION" to AnalyticsKeys.deepLinkFlowValue()
                                                    )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        } else {
                                            val intentNA = intentFor<OnboardingActivity>(
                                                "GO_TO_DELIVERY_NOT_ARRIVED" to true
                                            )
                                            startActivity(intentNA)
                                        }
                                    }
                                } else {
                                    // Each branch decides using cityId, the bearer token or
                                    // delivery availability, depending on the branch. A segment
                                    // that is not listed falls into the empty else and starts
                                    // nothing.
                                    when (deepLink!!.pathSegments.first()) {
                                        "ecommercProducts" -> {
                                            // With no cityId, this branch starts nothing. With a
                                            // sku, CTAs.handleEcommerce builds the target intent,
                                            // which may be null and is then skipped, and this
                                            // activity finishes either way. A link without sku
                                            // takes the location-flow fallback.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                if (deepLink!!.queryParameterNames.contains("sku")) {
                                                    val sku = deepLink!!.getQueryParameter("sku")
                                                    val intent = sku?.let {
                                                        CTAs.handleEcommerce(this@MainActivity, session,
                                                            true,
                                                            sku)
                                                    }
                                                    if (intent != null) {
                                                        startActivity(intent)
                                                    }
                                                    finish()
                                                } else {
                                                    finish()
                                                    val intent =
                                                            intentFor<LocationFlowActivity>(
                                                                    "shouldSendHome" to true
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(intent)
                                                }
                                            }
                                        }
                                        "products" -> {
                                            // Same shape as the ecommercProducts branch, except
                                            // the intent comes from CTAs.handleProductDetail with
                                            // false as its last argument. With no cityId, nothing
                                            // starts.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                if (deepLink!!.queryParameterNames.contains("sku")) {
                                                    val sku = deepLink!!.getQueryParameter("sku")
                                                    val intent = sku?.let {
                                                        CTAs.handleProductDetail(this@MainActivity, session,
                                                            sku,
                                                            false)
                                                    }
                                                    if (intent != null) {
                                                        startActivity(intent)
                                                    }
                                                    finish()
                                                } else {
                                                    finish()
                                                    val intent =
                                                            intentFor<LocationFlowActivity>(
                                                                    "shouldSendHome" to true
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(intent)
                                                }
                                            }
                                        }
                                        "quick-payments" -> {
                                            // With a cityId, LanreLixActivity opens with
                                            // GO_TO_QUICK_PAYMENTS and this activity stays open.
                                            // Without one, the location-flow fallback runs.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                val intent =
                                                        intentFor<LanreLixActivity>(
                                                                "GO_TO_QUICK_PAYMENTS" to true
                                                        )
                                                startActivity(intent)
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "topup-home" -> {
                                            // Deeplink launch
                                            if (!session.cityId.isNullOrEmpty()) {
                                                // Same split as openCouponsHome, using the tae_home
                                                // destination and adding NEW_TASK on the token path.
                                                if (session.hasBearerToken()) {
                                                    val intent =
                                                            intentFor<HomeActivity>(
                                                                    "GO_TO_SOMEWHERE" to "tae_home"
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(intent)
                                                } else {
                                                    val intent =
                                                            intentFor<HomeActivity>()
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "premia" -> {
                                            // finish() runs first, and this branch does not check
                                            // cityId. isPremiaAvailable and the token choose one
                                            // of three targets: Home with GO_TO_PREMIA,
                                            // OnboardingActivity with GO_TO_ANONYMOUS_PREMIA, or
                                            // OnboardingActivity with GO_TO_PREMIA_NOT_ARRIVED.
                                            finish()
                                            if (session.isPremiaAvailable) {
                                                if (session.hasBearerToken()) {
                                                    val intent =
                                                            intentFor<HomeActivity>(
                                                                    "GO_TO_SOMEWHERE" to "GO_TO_PREMIA"
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    startActivity(intent)
                                                } else {
                                                    val intent =
                                                            intentFor<OnboardingActivity>(
                                                                    "GO_TO_ANONYMOUS_PREMIA" to true
                                                            )
                                                    startActivity(intent)
                                                }
                                            } else {
                                                val intent =
                                                        intentFor<OnboardingActivity>(
                                                                "GO_TO_PREMIA_NOT_ARRIVED" to true
                                                        )
                                                startActivity(intent)
                                            }
                                        }
                                        "cupones-app" -> {
                                            // Deeplink launch
                                            if (!session.cityId.isNullOrEmpty()) {
                                                // Differs from openCouponsHome only on the token
                                                // path, where CouponsActivity opens directly and
                                                // this activity stays open.
                                                if (session.hasBearerToken()) {
                                                    startActivity(
                                                            intentFor<CouponsActivity>()
                                                    )
                                                } else {
                                                    val intent =
                                                            intentFor<HomeActivity>()
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "brandroom_event" -> {
                                            // Passes the id to HomeActivity under brandroom_event.
                                            // With no cityId, nothing starts. A cityId without an
                                            // id parameter takes the location-flow fallback.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                if (deepLink!!.queryParameterNames.contains("id")
                                                ) {
                                                    val idEvent = deepLink!!.getQueryParameter("id")
                                                    finish()
                                                    val intent =
                                                            intentFor<HomeActivity>(
                                                                    "brandroom_event" to idEvent
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    startActivity(intent)
                                                } else {
                                                    finish()
                                                    val intent =
                                                            intentFor<LocationFlowActivity>(
                                                                    "shouldSendHome" to true
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(intent)
                                                }
                                            }
                                        }
                                        "instore-coupons-home" -> {
                                            openCouponsHome()
                                        }
                                        "exclusiveExperience" -> {
                                            // No cityId or token check applies. The id is null
                                            // when the link has no id parameter, and it is passed
                                            // on as it is.
                                            val experienceId = deepLink!!.getQueryParameter("id")
                                            finish()
                                            val intent =
                                                    intentFor<HomeActivity>(
                                                            "exclusiveExperience" to experienceId,
                                                            "GO_TO_SOMEWHERE" to true
                                                    )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(intent)
                                        }
                                        "delivery" -> {
                                            // Deep link delivery
                                            openDeliveryOrAddresses()
                                        }
                                        "planed-home" -> {
                                            // Delivery super deep link
                                            finish()

                                            val sharedPref =
                                                    SharedPrefsHelper.getSharedPreferences(
                                                            applicationContext
                                                    )
                                            // GO_TO_SUPER is stored in shared preferences before
                                            // HomeActivity opens on delivery_home_super. The
                                            // AppsFlyer "planed-home" route writes the same flag
                                            // and opens the same destination.
                                            SharedPrefsHelper.putPreference(sharedPref, "GO_TO_SUPER", true)

                                            val intent =
                                                intentFor<HomeActivity>(
                                                    "GO_TO_SOMEWHERE" to "delivery_home_super"
                                                )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(intent)
                                        }
                                        "brandroom" -> {
                                            // Same checks as brandroom_event, but the id travels
                                            // in a brandroom extra on a plain HomeActivity intent.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                if (deepLink!!.queryParameterNames.contains("id")) {
                                                    val categoryId = deepLink!!.getQueryParameter("id")
                                                    finish()
                                                    val intent = Intent(this@MainActivity, HomeActivity::class.java)
                                                    intent.putExtra("brandroom", categoryId)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    startActivity(intent)
                                                } else {
                                                    finish()
                                                    val intent =
                                                           intentFor<LocationFlowActivity>(
                                                                   "shouldSendHome" to true
                                                           )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(intent)
                                                }
                                            }
                                        }
                                        "category" -> {
                                            val shared =
                                                    SharedPrefsHelper.getSharedPreferences(
                                                            applicationContext
                                                    )

                                            // The coverage id preference gates this route. A
                                            // missing key becomes an empty string, so the
                                            // isNotEmpty test below treats a missing key and a
                                            // stored empty string the same way.
                                            val openCategoryIdM =
                                                    shared.getString("OXXO_COVERAGE_ID", null)
                                                            ?: ""

                                            // Three outcomes. If delivery is unavailable, Home
                                            // opens with GO_TO_DELIVERY_NOT_ARRIVED. If delivery
                                            // is available but there is no coverage id or no id
                                            // parameter, DeliveryLocationActivity opens with
                                            // SHOW_CLOSE_BUTTON. Otherwise Home opens on the
                                            // category.
                                            if (session.isDeliveryAvailable) {
                                                if (openCategoryIdM.isNotEmpty() && deepLink!!.queryParameterNames.contains("id")) {
                                                    val categoryId =
                                                            deepLink!!.getQueryParameter("id")
                                                    val subcategoryId =
                                                            deepLink!!.getQueryParameter("subcategory")
                                                    val title =
                                                            deepLink!!.getQueryParameter("title")
                                                    // The category id goes in the second position and
                                                    // the title in the fourth, both through toString().
                                                    // A missing title parameter is null, and toString()
                                                    // turns it into the text "null". The other positions
                                                    // are fixed nulls, a zero, false and empty strings.
                                                    val productParams = ProductCategories(
                                                            null,
                                                            categoryId.toString(),
                                                            null,
                                                            title.toString(),
                                                            0,
                                                            "",
                                                            false,
                                                            ""
                                                    )
                                                    finish()
                                                    // The subcategory id can be null when the link lacks
                                                    // that parameter, and it is passed through unchanged
                                                    // alongside the category parameters.
                                                    val intent =
                                                            intentFor<HomeActivity>(
                                                                    "GO_TO_SOMEWHERE" to "delivery_category",
                                                                    "GO_TO_CATEGORY_FROM_DEEPLINK" to true,
                                                                    "PRODUCT_BY_CATEGORIES_PARAMS" to productParams,
                                                                    "PRODUCT_SUBCATEGORY_ID" to subcategoryId
                                                            )
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    startActivity(intent)
                                                } else {
                                                    finish()
                                                    val startIntent =
                                                            intentFor<DeliveryLocationActivity>(
                                                                    "SHOW_CLOSE_BUTTON" to true
                                                            )
                                                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    startActivity(startIntent)
                                                }
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<HomeActivity>(
                                                            "GO_TO_SOMEWHERE" to "GO_TO_DELIVERY_NOT_ARRIVED"
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                startActivity(intent)
                                            }
                                        }
                                        "order" -> {
                                            // Opens PostCheckoutActivity with the order id and
                                            // GO_TO_LIVE_WIDGET_STATUS. A cityId without an id
                                            // parameter starts nothing and leaves this activity
                                            // open.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                if (deepLink!!.queryParameterNames.contains("id")) {
                                                    val orderIdExtra = deepLink!!.getQueryParameter("id")
                                                    finish()
                                                    val intent =
                                                            intentFor<PostCheckoutActivity>(
                                                                    "ORDER_ID" to orderIdExtra,
                                                                    "GO_TO_LIVE_WIDGET_STATUS" to true
                                                            )
                                                    startActivity(intent)
                                                }
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "cupones-de-descuento" -> {
                                            // Requires both a cityId and an id parameter. If
                                            // either is missing, the location-flow fallback runs,
                                            // even when a cityId is stored.
                                            if (!session.cityId.isNullOrEmpty() && deepLink!!.queryParameterNames.contains(
                                                            "id"
                                                    )
                                            ) {
                                                val couponIdExtra = deepLink!!.getQueryParameter("id")
                                                finish()
                                                val intent =
                                                        intentFor<HomeActivity>(
                                                                "GO_TO_SOMEWHERE" to "coupon_detail",
                                                                "COUPON_ID" to couponIdExtra
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                startActivity(intent)
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "ecommerce" -> {
                                            // With a cityId, EcommerceActivity opens with
                                            // GO_TO_QUICK_PAYMENTS set and this activity stays
                                            // open.
                                            if (!session.cityId.isNullOrEmpty()) {
                                                startActivity(
                                                        intentFor<EcommerceActivity>(
                                                                "GO_TO_QUICK_PAYMENTS" to true
                                                        )
                                                )
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "localizarTiendas" -> {
                                            // No checks apply: this activity finishes and Home
                                            // opens on locate_store.
                                            finish()
                                            val intentAddress =
                                                    intentFor<HomeActivity>(
                                                            "GO_TO_SOMEWHERE" to "locate_store"
                                                    )
                                            intentAddress.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(intentAddress)
                                        }
                                        "promociones" -> {
                                            // Like cupones-de-descuento, it needs a cityId and an
                                            // id together. The promotion screen starts with
                                            // NO_HISTORY and NEW_TASK.
                                            if (!session.cityId.isNullOrEmpty() && deepLink!!.queryParameterNames.contains(
                                                            "id"
                                                    )
                                            ) {
                                                val promotionIdExtra = deepLink!!.getQueryParameter("id")
                                                finish()
                                                val intent =
                                                        intentFor<PromotionsCategoriesActivity>(
                                                                "GO_TO_PROMOTION_DETAIL" to true,
                                                                "SHOW_PROMO_ID" to promotionIdExtra
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            } else {
                                                finish()
                                                val intent =
                                                        intentFor<LocationFlowActivity>(
                                                                "shouldSendHome" to true
                                                        )
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                startActivity(intent)
                                            }
                                        }
                                        "premia-card" -> {
                                            // No cityId or token check applies. The destination
                                            // string comes from MessageCenterDestinations, and
                                            // this activity is not finished.
                                            val intent =
                                                    intentFor<HomeActivity>(
                                                            "GO_TO_SOMEWHERE" to MessageCenterDestinations.PREMIA_CARD.value
                                                    )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        }
                                        "promotions-home" -> {
                                            // Starts Home with no flags and does not finish this
                                            // activity.
                                            startActivity(
                                                    intentFor<HomeActivity>(
                                                            "GO_TO_SOMEWHERE" to "promotions_home"
                                                    )
                                            )
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Failures are ignored
                .addOnFailureListener(this) { }
    }

    /**
     * Handles three cases on the launch URI. A non-empty gift_code opens HomeActivity and then
     * GiftingActivity with the code. Data without a code opens Home only if it is not already
     * launched. No data at all always opens Home and logs an app-open event. The two non-gift
     * cases then resolve dynamic links.
     */
    fun handleGiftDeepLink(data: Uri?) {
        if (data != null) {
            // An empty gift_code is treated the same as a missing one.
            val codeToRedeem = data.getQueryParameter("gift_code")
            if (!codeToRedeem.isNullOrEmpty()) {
                val defaultInfo: Bundle = Bundle()
                // The event uses Firebase's standard screen-view name and parameters, with this
                // class as the screen class. The only call made on it here is
                // sendFirebaseUserId().
                defaultInfo.putString(FirebaseAnalytics.Param.SCREEN_NAME, "giftingRedeemGiftDeeplink")
                defaultInfo.putString(FirebaseAnalytics.Param.SCREEN_CLASS, MainActivity::class.java.name)

                val event = oxxolytics.buildEvent(FirebaseAnalytics.Event.SCREEN_VIEW, defaultInfo)
                event.sendFirebaseUserId()

                // Home starts before finish() and the gifting screen starts after it, so
                // GiftingActivity sits above HomeActivity in the task. The code is read from the
                // URI a second time for the extra, and that read returns the same value checked
                // above.
                val newIntent = intentFor<HomeActivity>()
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this@MainActivity.startActivity(newIntent)
                finish()
                startActivity<GiftingActivity>(
                    "GO_TO_REDEEM_GIFT" to true,
                    "CODE_TO_REDEEM_GIFT" to data.getQueryParameter("gift_code")
                )
            } else {
                // HomeActivity starts only when its companion reports that it is not launched.
                // Either way, this activity then finishes and the dynamic-link lookup runs.
                if (!HomeActivity.Companion.isLaunched()) {
                    val intent = intentFor<HomeActivity>()
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                finish()
                handleDynamicLinks()
            }
        } else {
            // With no launch data, Home opens and an app-open event is logged before this activity
            // finishes. handleDynamicLinks still runs after that.
            val intent = intentFor<HomeActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            val bundle = Bundle()
            bundle.putString(AnalyticsKeys.flowKey(), AnalyticsKeys.defaultFlowValue())
            AppsFlyerLib.getInstance().logEvent(this, "App Open AF", null)
            finish()
            handleDynamicLinks()
        }
    }

    /**
     * AppsFlyer subscription handle for DeepLinks
     * */
    fun subscribeDeepLinks() {
        // Registers one AppsFlyer listener that routes on deepLinkValue. The shared preferences
        // fetched here are reused by the branches that store flags and ids, except
        // delivery_category_go and planed-home, which fetch their own.
        val from = this
        val sharedPref =
                SharedPrefsHelper.getSharedPreferences(
                        from
                )
        var skipNextDeferred = false
        AppsFlyerLib.getInstance().subscribeForDeepLink(object : DeepLinkListener {
            override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
                // Only FOUND results route anywhere. NOT_FOUND does nothing, and any other status
                // reads the error without acting on it.
                when (deepLinkResult.status) {
                    DeepLinkResult.Status.FOUND -> {
                        // deferred deep link
                        if (deepLinkResult.deepLink.isDeferred!!) {
                            if (skipNextDeferred) {
                                skipNextDeferred = false
                                return
                            }
                        }
                        val deepLinkValue = deepLinkResult.deepLink.deepLinkValue
                        // A FOUND result without a deepLinkValue starts nothing, and unknown
                        // values fall into the empty else.
                        if (deepLinkValue != null) {
                            when (deepLinkValue) {
                                "instore-coupons-home" -> {
                                    openCouponsHome()
                                }
                                "instore-coupon-detail" -> {
                                    // The id comes from the deep link's own values through
                                    // getStringValue and may be null. It is passed as COUPON_ID
                                    // unchanged, with CLEAR_TOP and NEW_TASK.
                                    val couponId = deepLinkResult.deepLink.getStringValue("id")
                                    val intent =
                                            intentFor<InValneRelActivity>(
                                                    "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                                                    "COUPON_ID" to couponId
                                            )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                                "topup-home" -> {
                                    // Deeplink launch
                                    if (!session.cityId.isNullOrEmpty()) {
                                        if (session.hasBearerToken()) {
                                            val intent =
                                                    intentFor<HomeActivity>(
                                                            "GO_TO_SOMEWHERE" to "tae_home"
                                                    )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        } else {
                                            val intent =
                                                    intentFor<HomeActivity>()
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {
                                        finish()
                                        val intent =
                                                intentFor<LocationFlowActivity>(
                                                        "shouldSendHome" to true
                                                )
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        startActivity(intent)
                                    }
                                }
                                "premia-card" -> {
                                    val intent =
                                            intentFor<HomeActivity>(
                                                    "GO_TO_SOMEWHERE" to MessageCenterDestinations.PREMIA_CARD.value
                                            )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                                "delivery_category_super" -> {
                                    // Checks no cityId, delivery or address. GO_TO_SUPER and the
                                    // category id are written first, and then Home opens on
                                    // delivery_home_super.
                                    val idDelCategorySuperSelected =
                                            deepLinkResult.deepLink.getStringValue("id")
                                    SharedPrefsHelper.putPreference(sharedPref, "GO_TO_SUPER", true)
                                    SharedPrefsHelper.putPreference(sharedPref, "ID_CATEGORY_INAPP", idDelCategorySuperSelected)
                                    val delCategorySuperIntent =
                                            intentFor<HomeActivity>(
                                                    "GO_TO_SOMEWHERE" to "delivery_home_super"
                                            )
                                    delCategorySuperIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(delCategorySuperIntent)
                                }
                                "contest_event_super" -> {
                                    // This route and the next three run only when delivery is
                                    // available and the session reports saved addresses. Otherwise
                                    // they start nothing. Each one stores its marker or id in
                                    // shared preferences, then opens Home on delivery_home_super
                                    // or delivery_home.
                                    if (session.isDeliveryAvailable && session.haveAddresses) {
                                        val idCategorySuperSelected =
                                                deepLinkResult.deepLink.getStringValue("id")
                                        SharedPrefsHelper.putPreference(sharedPref, "ID_CONTEST_EVENT_SUPER", idCategorySuperSelected)
                                        val intent =
                                                intentFor<HomeActivity>(
                                                        "GO_TO_SOMEWHERE" to "delivery_home_super"
                                                )
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(intent)
                                    }
                                }
                                "delivery_coupons_super" -> {
                                    if (session.isDeliveryAvailable && session.haveAddresses) {
                                        SharedPrefsHelper.putPreference(sharedPref, "GO_TO_COUPONS_SUPPER", true)
                                        val intentCoupon =
                                                intentFor<HomeActivity>(
                                                        "GO_TO_SOMEWHERE" to "delivery_home_super"
                                                )
                                        intentCoupon.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(intentCoupon)
                                    }
                                }
                                "delivery_coupons_go" -> {
                                    if (session.isDeliveryAvailable && session.haveAddresses) {
                                        SharedPrefsHelper.putPreference(sharedPref, "GO_TO_COUPONS_GO", true)
                                        val intentCouponStore =
                                                intentFor<HomeActivity>(
                                                        "GO_TO_SOMEWHERE" to "delivery_home"
                                                )
                                        intentCouponStore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(intentCouponStore)
                                    }
                                }
                                "contest_event_go" -> {
                                    if (session.isDeliveryAvailable && session.haveAddresses) {
                                        val idCategorySuperSelected =
                                                deepLinkResult.deepLink.getStringValue("id")
                                        SharedPrefsHelper.putPreference(sharedPref, "ID_CONTEST_EVENT_GO", idCategorySuperSelected)
                                        val contestEventGO =
                                                intentFor<HomeActivity>(
                                                        "GO_TO_SOMEWHERE" to "delivery_home"
                                                )
                                        contestEventGO.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(contestEventGO)
                                    }
                                }
                                "brandroom" -> {
                                    if (!session.cityId.isNullOrEmpty()) {
                                        val categoryId = deepLinkResult.deepLink.getStringValue("id")
                                        // An empty or missing id takes the location-flow fallback,
                                        // and with no cityId nothing starts. The id passed on in
                                        // the brandroom extra is the same value tested here.
                                        if (!categoryId.isNullOrEmpty()) {
                                            val cateogryIdValue = deepLinkResult.deepLink.getStringValue("id")
                                            finish()
                                            val intent =
                                                    intentFor<HomeActivity>()
                                            intent.putExtra(
                                                    "brandroom",
                                                    cateogryIdValue
                                            )
                                            intent.addFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            )
                                            startActivity(intent)
                                        } else {
                                            finish()
                                            val intent =
                                                    intentFor<LocationFlowActivity>(
                                                            "shouldSendHome" to true
                                                    )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        }
                                    }
                                }
                                "delivery_category_go" -> {
                                    // Unlike the guarded _go routes, this one has no delivery or
                                    // address check. The id is stored as ID_CATEGORY_INAPP and
                                    // also sent as the ID_CATEGORY extra, with SHOW_SHADOW false.
                                    val idCategoryGoSelected =
                                            deepLinkResult.deepLink.getStringValue("id")
                                    SharedPrefsHelper.putPreference(
                                        SharedPrefsHelper.getSharedPreferences(this@MainActivity),
                                        "ID_CATEGORY_INAPP",
                                        idCategoryGoSelected
                                    )
                                    val deliveryCategoryIntent =
                                        intentFor<HomeActivity>(
                                            "GO_TO_SOMEWHERE" to "delivery_home",
                                            "ID_CATEGORY" to idCategoryGoSelected,
                                            "SHOW_SHADOW" to false
                                        )
                                    deliveryCategoryIntent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    )
                                    deliveryCategoryIntent.addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                    )
                                    startActivity(deliveryCategoryIntent)
                                }
                                "delivery" -> {
                                    // Deep link delivery
                                    openDeliveryOrAddresses()
                                }
                                "planed-home" -> {
                                    // Deep link for delivery super
                                    finish()
                                    // Same flag and destination as the dynamic-link planed-home
                                    // branch, written to preferences from the application context.
                                    SharedPrefsHelper.putPreference(
                                        SharedPrefsHelper.getSharedPreferences(applicationContext),
                                        "GO_TO_SUPER",
                                        true
                                    )
                                    val intent =
                                            intentFor<HomeActivity>(
                                                    "GO_TO_SOMEWHERE" to "delivery_home_super"
                                            )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                }
                                "exclusiveExperience" -> {
                                    // As in the dynamic-link handler, this route checks no cityId
                                    // or token and passes a possibly null id.
                                    val experienceId = deepLinkResult.deepLink.getStringValue("id")
                                    finish()
                                    val intent =
                                            intentFor<HomeActivity>(
                                                    "exclusiveExperience" to experienceId,
                                                    "GO_TO_SOMEWHERE" to true
                                            )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                }
                                "brandroom_event" -> {
                                    if (!session.cityId.isNullOrEmpty()) {
                                        deepLinkResult.deepLink.deepLinkValue?.contains("id")
                                        val categoryId = deepLinkResult.deepLink.getStringValue("id")
                                        // Differs from the brandroom route in its fallback. A
                                        // missing or empty id opens plain HomeActivity with
                                        // NO_HISTORY and NEW_TASK rather than the location flow.
                                        if (!categoryId.isNullOrEmpty()) {
                                            val cateogryIdValue = deepLinkResult.deepLink.getStringValue("id")
                                            finish()
                                            val intent =
                                                    intentFor<HomeActivity>(
                                                            "brandroom_event" to cateogryIdValue
                                                    )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(intent)
                                        } else {
                                            finish()
                                            val intent =
                                                    intentFor<HomeActivity>()
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        }
                                    }
                                }
                                "quick-payments" -> {
                                    // Same behavior as the dynamic-link quick-payments branch.
                                    if (!session.cityId.isNullOrEmpty()) {
                                        val intent =
                                                intentFor<LanreLixActivity>(
                                                        "GO_TO_QUICK_PAYMENTS" to true
                                                )
                                        startActivity(intent)
                                    } else {
                                        finish()
                                        val intent =
                                                intentFor<LocationFlowActivity>(
                                                        "shouldSendHome" to true
                                                )
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        startActivity(intent)
                                    }
                                }
                                "fast-payments-vertical" -> {
                                    // No cityId check applies. The id goes in the vertical extra
                                    // alongside GO_TO_QUICK_PAYMENTS_SPECIFIC, and this activity
                                    // stays open.
                                    val idCategorySelected =
                                            deepLinkResult.deepLink.getStringValue("id")
                                    val intent =
                                            intentFor<LanreLixActivity>(
                                                    "GO_TO_QUICK_PAYMENTS_SPECIFIC" to true,
                                                    "vertical" to idCategorySelected
                                            )
                                    startActivity(intent)
                                }
                                "premia-app" -> {
                                    // Opens a fixed web address with ACTION_VIEW, passing the
                                    // intent to openAnyUrlControlledException rather than calling
                                    // startActivity directly.
                                    val uri = Uri.parse("https://rewards.example/app")
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    openAnyUrlControlledException(this@MainActivity, intent)
                                }
                                "promotions-home" -> {
                                    startActivity(
                                            intentFor<HomeActivity>(
                                                    "GO_TO_SOMEWHERE" to "promotions_home"
                                            )
                                    )
                                }
                                "bpo-detail" -> {
                                    // Opens the same promotion-detail target as the dynamic-link
                                    // promociones branch, but with no cityId or id check.
                                    val promoId = deepLinkResult.deepLink.getStringValue("id")
                                    val intent =
                                            intentFor<PromotionsCategoriesActivity>(
                                                    "GO_TO_PROMOTION_DETAIL" to true,
                                                    "SHOW_PROMO_ID" to promoId
                                            )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                                "componente-reducido" -> {
                                    // Same cityId and token split as topup-home, with
                                    // componente-reducido as the destination. With no cityId,
                                    // nothing starts.
                                    if (!session.cityId.isNullOrEmpty()) {
                                        if (session.hasBearerToken()) {
                                            val intentGoTo =
                                                    intentFor<HomeActivity>(
                                                            "GO_TO_SOMEWHERE" to "componente-reducido"
                                                    )
                                            intentGoTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            intentGoTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intentGoTo)
                                        } else {
                                            val intentOnboarding =
                                                    intentFor<HomeActivity>()
                                            intentOnboarding.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            startActivity(intentOnboarding)
                                            finish()
                                        }
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    DeepLinkResult.Status.NOT_FOUND -> {
                    }
                    else -> {
                        deepLinkResult.error
                    }
                }
            }
        })
    }

    /**
     * Checks coarse location permission. If it is granted, the fused client's last known location
     * is fetched asynchronously. A non-null fix stamps session.lastDate with today's date and
     * sends latitude and longitude as Double strings (12.5 becomes "12.5") with the marketing and
     * user ids to the tracker. A null fix changes nothing. Without permission, the user is asked
     * with request code 1.
     */
    fun addLocationInfo(info: Bundle) {
        val permission = PackageManager.PERMISSION_GRANTED
        val permissionLocation =
                ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
        if (permissionLocation == permission) {
            // The holder's client is assigned in initMainScreen. Calling this method before that
            // assignment makes the !! throw.
            val task = fusedLocationProviderClient!!.lastLocation
            // The listener runs after this method has returned, so callers cannot count on
            // coordinates being set when they continue.
            task.addOnSuccessListener {
                if (it != null) {
                    val currentLast = Date()
                    val dateInString = dateFormat.format(currentLast)
                    session.lastDate = dateInString

                    lastLocation = it
                    oxxolytics.setCoordinates(
                            lastLocation.latitude.toString(),
                            lastLocation.longitude.toString(),
                            session.marketingId,
                            session.userId
                    )
                }
            }
        } else {
            // Permission to access the location is missing
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
    }
}
