/*
 * Runs the mobile top-up flow in topUpFlowContainer, driven by the TopUpPayment parcelable in the
 * intent. onCreate copies its hasPackages flag into an activity-scoped PurchaseViewModel. It then
 * opens either the carrier options or the carrier prices step through TopUpNavigator, or finishes
 * if the extra is missing. Each onResume sends three analytics records built from the same payment
 * fields: a services event bundle, a pipe-delimited screen event and a category view event.
 */
package com.lannenia.mioxxo.ui.payments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreenNames
import app.analytics3.AnalyticsScreenNames.AnalyticsScreenName
import app.analytics3.Oxxolytics
import app.analytics3.ServicesEvents
import app.carrier.PurchaseViewModel
import com.lannenia.mioxxo.R
import app.navigation.BackPressHandler
import app.navigation.TopUpNavigator
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import org.json.JSONObject
import tracking.ScreenTrackable

class TopUpFlowActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var topUpFlowNavigator: TopUpNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var oxxolytics: Oxxolytics

    /**
     * This is assigned in onCreate from ViewModelProvider(this), so any requester scoped to this
     * activity gets the same instance. Reading it before onCreate throws.
     */
    lateinit var mainTaeViewModel: PurchaseViewModel

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onBackPressed() {
        val currentTop = supportFragmentManager.findFragmentById(R.id.topUpFlowContainer)
        // The same rule as other flows applies: a visible BackPressHandler on top may consume the
        // press by returning true, and otherwise the default back handling runs.
        if (currentTop !is BackPressHandler || !currentTop.isVisible || !currentTop.handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top_up_flow_activity)
        mainTaeViewModel = ViewModelProvider(this).get(PurchaseViewModel::class.java)
        val topUpPayment: TopUpPayment? = intent.getParcelableExtra("TOP_UP_PAYMENT")
        if (topUpPayment != null) {
            mainTaeViewModel.hasPackages = topUpPayment.hasPackages
            // When hasPackages is true, the flow starts at the carrier options. When it is false,
            // it goes straight to prices, with false passed as the second argument.
            if (topUpPayment.hasPackages) {
                topUpFlowNavigator.showCarrierOptions(topUpPayment)
            } else {
                topUpFlowNavigator.showCarrierPrices(topUpPayment, false)
            }
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every field below is read null-safely, so a missing extra puts null values into the
        // bundle rather than throwing.
        val topUpPayment: TopUpPayment? = intent.getParcelableExtra("TOP_UP_PAYMENT")
        val map = Bundle()
        map.putString(AnalyticsKeys.carrierKey(), topUpPayment?.carrierName)
        map.putString(AnalyticsKeys.sectionNameKey(), topUpPayment?.sectionName)
        map.putString(AnalyticsKeys.skuKey(), topUpPayment?.sku)
        map.putString(AnalyticsKeys.itemNameKey(), topUpPayment?.itemName)
        val oxxolyticsEvent = oxxolytics.setEventBundle(ServicesEvents.topUpScreen(), map)
        oxxolyticsEvent.sendEvent(facebookAnalytics = true, tapbuddyAnalytics = true)

        // The event builds a single string of the screen name followed by "|key:value" pairs for
        // carrier, section, sku and item name. A null field appears as the text "null", for
        // example "|carrierKey:null".
        oxxolytics
                .setEvent("${AnalyticsScreenNames.topUpScreenName()}|${AnalyticsKeys.carrierKey()}:${topUpPayment?.carrierName}|${AnalyticsKeys.sectionKey()}:${topUpPayment?.sectionName}|${AnalyticsKeys.skuKey()}:${topUpPayment?.sku}|${AnalyticsKeys.itemNameKey()}:${topUpPayment?.itemName}")
                .trackAppEvent(this, AnalyticsScreenName.TRACKSCREENNAME)
        // The bundle is cleared and reused, so the view event below carries only the "_id" entry.
        // A null carrier name is stored as the string "null" through toString().
        map.clear()
        val jsonObject = JSONObject()


        // Copies the bundle entries into a JSON object
        map.putString("_id", topUpPayment?.carrierName.toString())
        // Only non-null bundle values are put into the JSON object.
        map.keySet().forEach { key ->
            val value = map.get(key)
            value?.let { jsonObject.put(key, value) }
        }

        // This record is sent with the VIEWCATEGORY screen name, after the screen-name event
        // above.
        val oxxolyticsEventView = oxxolytics.setEventBundle("Servicios y Recargas|Viewed Cellphone TopUps", map)
        oxxolyticsEventView.trackAppEvent(this, AnalyticsScreenName.VIEWCATEGORY)
    }
}
