/*
 * Callback that opens a home feature's URL in the web view activity. It first records in
 * preferences that the visit came from the dashboard button.
 */
package app.dashboard3

import android.webkit.URLUtil
import com.eldevex.oxxo_core.oxxo_services.model.HomeFeature
import com.lannenia.mioxxo.ui.webview.WebViewActivity
import app.resources.SharedPrefsHelper
import intents.IntentFactory

class PremiaWebViewOpener(val feature: HomeFeature, val fragment: HomeFragment) : () -> Unit {
    override fun invoke() = open()

    fun open() {
        val destinationURL = feature.destinationURL
        // An invalid URL is ignored silently: no preference is written and nothing opens.
        if (URLUtil.isValidUrl(destinationURL)) {
            SharedPrefsHelper.putPreference(fragment.prefs, "premia_source", "premia_dashboard_button")
            fragment.startActivity(IntentFactory.createIntent(fragment.requireActivity(), WebViewActivity::class.java,
                    arrayOf("WEB_VIEW_URL" to destinationURL, "pwaLoyaltyCoalicion" to true)))
        }
    }
}
