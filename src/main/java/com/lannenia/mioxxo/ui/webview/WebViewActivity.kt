/*
 * Shows a web page inside a BrowserView, choosing how to open it from the intent extras read in
 * readIntentAndInit. loadUrl takes one of four paths: a loyalty coalition page loaded with a token
 * header and timed for analytics; partner URLs that need auth, which first refresh the user
 * profile; a parcel site that gets session cookies; or a plain load. For the auth path,
 * observeViewModel's success branch loads the URL with auth headers once the profile arrives, and
 * its error branches swap the web view for an error view whose retry refreshes the profile again.
 * readIntentAndInit and initViewModel must have run before observeViewModel, because it reads
 * their lateinit fields.
 */
package com.lannenia.mioxxo.ui.webview

import android.Manifest
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.ParcelEvents
import app.analytics3.PremiaEvents
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import app.ui.binding.WebViewBinding
import app.viewmodel.UserProfileViewModel
import app.web.view.BrowserView
import com.eldevex.oxxo_core.core.BaseActivity
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.permissions.PermissionUtils
import tracking.ScreenTrackable
import java.util.HashMap
import javax.inject.Inject

class WebViewActivity : BaseActivity(), ScreenTrackable, HasAndroidInjector {
    lateinit var urlVisit: String
    var requiresAuth = false
    lateinit var webViewTitle: String
    var loyaltyCoalition = false
    /**
     * Ensures the Premia dashboard event and screen event are sent at most once per loadUrl call,
     * even if the page finishes loading several times.
     */
    private var premiaSent = false
    /**
     * Filled from the profile in the success state, just before the authenticated page is loaded.
     */
    var userProfile: UserProfile? = null

    lateinit var mBinding: WebViewBinding
    private lateinit var prefs: SharedPreferences

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var userProfileViewModel: UserProfileViewModel

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * loadUrl runs before observation starts, so the auth path's refreshUserProfile call is
     * already in flight when the observer is attached.
     */
    override fun observeViewModel() {
        loadUrl()
        userProfileViewModel.uiState.observe(this) {
            it?.let { state ->
                setProgressVisible(state.showProgress)

                state.showSuccess?.let { success ->
                    mBinding.pbLoadingWebView.visibility = View.GONE
                    // The page load runs only when consume() hands back the data.
                    success.consume()?.let { userData ->
                        userProfile = userData.userProfile.data.profile
                        // The partner domain gets only a token header, while every other auth URL
                        // gets the bearer token plus the account id under different header names.
                        val headers = HashMap<String, String>().apply {
                            if (urlVisit.contains("rewards-partner.example")) {
                                put("token", session.bearerToken)
                            } else {
                                put ("spin-authorization", session.bearerToken)
                                put ("id", session.blAccountId)
                            }
                        }

                        // Loads the URL with the webview query flag rather than the raw urlVisit,
                        // and passes a listener so the page can ask for camera or location
                        // permissions.
                        BrowserView(this, mBinding.webview, mBinding.textToolbar, webViewTitle, permissionsListener = PermissionRequestListener(this)).loadUrlWithHeaders(buildUrlWithWebviewParam(), additionalHttpHeaders = headers)
                    }
                }

                // Retry re-runs refreshUserProfile, which leads back into this observer.
                state.showClientError?.takeIf { !it.consumed }?.let {
                    setProgressVisible(false)
                    showConnectionError { userProfileViewModel.refreshUserProfile() }
                }
                state.showServerError?.takeIf { !it.consumed }?.let { error ->
                    setProgressVisible(false)
                    error.consume()?.let {
                        showGenericError { userProfileViewModel.refreshUserProfile() }
                    }
                }
            }
        }
    }

    override fun readIntentAndInit() {
        mBinding = WebViewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // These extras decide which loadUrl branch is taken: the URL contents, the auth flag and
        // the loyalty coalition flag.
        urlVisit = intent.extras?.get("WEB_VIEW_URL").toString()
        requiresAuth = intent.extras?.getBoolean("WEB_VIEW_REQUIRED_AUTH", false) ?: false
        webViewTitle = intent.extras?.getString("WEB_VIEW_TITLE", "").toString()
        loyaltyCoalition = intent.extras?.getBoolean("pwaLoyaltyCoalicion", false) ?: false
        //registers screen
        oxxolytics.setEvent(AnalyticsScreens.AnalyticsScreenNames.getWebViewScreenName()).trackAppEvent(this, AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
    }

    override fun initViewModel() {
        // The ViewModel comes from the injected factory and is scoped to this activity.
        userProfileViewModel = ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel::class.java)
    }

    override fun bindClickListeners() {
        mBinding.ivBackArrow.setOnClickListener { onBackPressed() }
    }

    private fun buildUrlWithWebviewParam(): String {
        return "$urlVisit?webview=true"
    }

    private fun showConnectionError(listener: View.OnClickListener) {
        showErrorView(
            getString(R.string.location_searchaddress_errorconection_text),
            getString(R.string.location_searchaddress_errorconection_title),
            R.drawable.pt_error_connection,
            getString(R.string.errorView_retryButton),
            listener
        )
    }

    private fun showGenericError(listener: View.OnClickListener) {
        showErrorView(
            getString(R.string.location_searchaddress_error_text),
            getString(R.string.location_searchaddress_error_title),
            R.drawable.ic_error,
            getString(R.string.errorView_retryButton),
            listener
        )
    }

    /**
     * Hides the web view and fills the shared error layout's image, texts and retry button, so
     * only one of the two is visible.
     */
    private fun showErrorView(
        errorCause: String,
        errorTitle: String,
        imageResource: Int,
        buttonText: String,
        listener: View.OnClickListener
    ) {
        mBinding.webview.visibility = View.GONE
        mBinding.accessDetailErrorView.run {
            findViewById<ImageView>(ViewIds.errorImage).setImageResource(imageResource)
            visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.errorMessage).text = errorCause
            findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
            findViewById<TextView>(ViewIds.errorRetryButton).text = buttonText
            findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener(listener)
        }
    }

    private fun setProgressVisible(show: Boolean) {
        mBinding.pbLoadingWebView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Converts the page's own permission names into Android permissions and asks only for those
     * not yet granted.
     */
    private class PermissionRequestListener(val activity: WebViewActivity): BrowserView.PermissionListener {
        override fun onPermissions(permissions: Array<String>) {
            val permissionsOrNull: MutableList<String> = mutableListOf()
            permissions.forEach {
                when (it) {
                    "cameraPermission" -> {
                        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA)) {
                            permissionsOrNull.add(Manifest.permission.CAMERA)
                        }
                    }
                    "locationPermission" -> {
                        // Location is requested as a pair whenever hasPermissions reports that the
                        // two permissions are not both held.
                        if (!PermissionUtils.hasPermissions(
                                activity,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )) {
                            permissionsOrNull.add(Manifest.permission.ACCESS_FINE_LOCATION)
                            permissionsOrNull.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        }
                    }
                }
            }

            // Uses request code 1, and asks for nothing when every permission is held or no name
            // matched.
            if (permissionsOrNull.size > 0) ActivityCompat.requestPermissions(activity, permissionsOrNull.toTypedArray(), 1)
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    private fun loadUrl() {
        // Resetting the flag lets each new loadUrl call send the Premia events again.
        premiaSent = false
        // Stored in the field so the load listener's onFinish can read the premia_source value
        // later.
        prefs = SharedPrefsHelper.getSharedPreferences(this)
        if (loyaltyCoalition) {
            val headers = HashMap<String, String>().apply {
                put("token", session.bearerToken)
            }
            BrowserView(this, mBinding.webview, mBinding.textToolbar, webViewTitle, object: BrowserView.LoadListener {
                // Zero means onStart has not run yet, and onFinish then skips analytics because
                // there is no start time.
                var time: Long = 0

                override fun onFinish() {
                    if (time != 0L) {
                        val dif = System.currentTimeMillis() - time
                        // Integer division truncates, so a 12500 ms load is reported as "12".
                        val seconds = dif/1000
                        val bundle = Bundle()
                        bundle.putString(AnalyticsKeys.KeyNames.getTimeSpentKey(),
                                seconds.toString())
                        // premia_source is put into the bundle even when missing, in which case it
                        // is stored as null.
                        prefs.getString("premia_source", null).also { bundle.putString("premia_source", it)
                        }
                        if (!premiaSent) {
                            oxxolytics.
                                setEventDetails(PremiaEvents.viewPremiaDashboard, bundle, "Ver seccion PREMIA", "Ver seccion PREMIA").
                                sendToProviders(true, true, true, true)
                            premiaSent = true

                            // The screen name is suffixed with the premia source, or with an empty
                            // value when none is stored.
                            oxxolytics.setEvent(AnalyticsScreens.AnalyticsScreenNames.getPremiaScreenName() + "|premia_source:" + (prefs.getString("premia_source", null) ?: "")).trackAppEvent(this@WebViewActivity, AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                        }
                    }

                }

                override fun onStart() {
                    time = System.currentTimeMillis()
                }
            }).loadUrlWithHeaders(urlVisit, additionalHttpHeaders = headers)
        } else if (session.bearerToken.isNotEmpty() && requiresAuth && (
                    urlVisit.contains("loyalty-webapp") ||
                    urlVisit.contains("loyalty.example") ||
                    urlVisit.contains("store-games-app") ||
                    urlVisit.contains("games-vendor.example") ||
                    urlVisit.contains("promo-vendor.example") ||
                    urlVisit.contains("rewards-partner.example")
                )
        ) {
            // These web apps need the user profile before they are opened
            userProfileViewModel.refreshUserProfile()
        } else if (urlVisit.contains("vivipost.com")) {
            // Records the parcel click for the Facebook and AppsFlyer providers only.
            oxxolytics.setEvent(ParcelEvents.parcelClick).sendToProviders(facebook = true, appsFlyer = true)
            val domain = urlVisit.replace(urlVisit.substringAfter(".com"), "")
            val cookieManager: CookieManager = CookieManager.getInstance()
            // The cookies are set before the page loads, so the site's first request already
            // carries the token and name.
            cookieManager.setCookie(domain, "token=${session.bearerToken}")
            cookieManager.setCookie(domain, "name=${session.fullName}")
            cookieManager.setCookie(domain, "lastName=${session.lastName}")
            cookieManager.getCookie(domain)
            // Built with both listeners null and the last flag false, unlike the other branches.
            BrowserView(this, mBinding.webview, mBinding.textToolbar, webViewTitle, null, null, false).loadUrl(urlVisit)
        } else {
            // Fallback for any other URL, loaded without extra headers, cookies or profile
            // refresh.
            BrowserView(this, mBinding.webview, mBinding.textToolbar, webViewTitle).loadUrl(urlVisit)
        }
    }

    companion object
}
