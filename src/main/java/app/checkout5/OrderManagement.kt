/*
 * These extension functions on TopUpCheckoutFragment turn order view-model states into screens and
 * analytics. orderManagement registers a lifecycle-bound observer that passes each emitted state
 * to handleOrderState. That function checks a progress flag and three one-shot outcome fields:
 * success, server error and client error. Each outcome is skipped once its consumed flag is set
 * and is consumed when handled. On success it reports revenue to several analytics channels and
 * opens the receipt. On a server error it reports the failure and picks an error screen from the
 * error code. On a client error it shows the generic error state.
 */
package app.checkout5

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.bundleToMap
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.ServicesEvents
import app.carrier.OrderViewModel
import app.events.AnalyticsEvent
import app.events.logEvent
import org.json.JSONObject

/**
 * Sets observers for order to buy an item.
 */
internal fun TopUpCheckoutFragment.orderManagement() {
    // viewLifecycleOwner removes the observer when the fragment's view is destroyed. It throws if
    // called before a view exists, so orderManagement must run after the view is created.
    viewModel.uiModel.observe(
        viewLifecycleOwner,
        { ui -> handleOrderState(ui) }
    )
}

/**
 * Updates view based on [OrderViewModel] current state.
 *
 * @param ui Current state of the buy item request.
 */
internal fun TopUpCheckoutFragment.handleOrderState(ui: OrderViewModel.OrderScreenUiModel?) {
    ui ?: return

    if (ui.showProgress) {
        showLoading()
    }

    // These blocks are separate checks, not an if/else chain. One state can therefore show
    // progress and also run more than one outcome.
    ui.showSuccess
        ?.takeUnless { it.consumed }
        ?.consume()
        ?.let { orderModel ->
            requireNotNull(orderModel.orderData.orderId) {
                showErrorState()
                return@let
            }

            val bundle = Bundle()
            val topUpObjectJson = JSONObject()
            // The amount is divided by 100, so 5000 gives a revenue of 50.0. A missing amount
            // gives 0.0.
            val revenue = (topUpPayment.topUpAmount?.toDouble() ?: 0.0) / 100
            bundle.putDouble(AnalyticsKeys.revenueKey, revenue)
            // The context is set before sending, and this event goes only to Firebase and
            // AppsFlyer.
            oxxolytics
                .apply { setContext(requireContext()) }
                .setEventDetails(
                    eventName = ServicesEvents.checkoutSubmitOrderTopup, params = bundle)
                .sendToProviders(
                    firebase = true,
                    appsFlyer = true
                )

            val event = AnalyticsEvent()
            event.setRevenue(revenue)
            event.setCategory("topup")
            event.setAction("topup-payment")
            event.setQuantity(1)
            // afValues is a mutable map built from bundle. The AppsFlyer revenue and currency
            // entries are added on top of it.
            val afValues = Bundle().bundleToMap(bundle)
            afValues["af_revenue"] = revenue
            afValues["af_currency"] = getString(R.string.currency_mex)
            val appsflyer = AppsFlyerLib.getInstance()
            appsflyer.logEvent(requireContext(), "top up - checkout - submit order topup af", afValues)
            // Amplitude receives its own AnalyticsEvent with category, action, revenue and a
            // quantity of 1.
            amplitudeInstance.logEvent(event)

            // Navigation to the receipt happens before the two screen-tracking calls and the SFMC
            // event below.
            navigator.showTopUpReceipt(
                    orderModel.orderData,
                    topUpPayment
            )

            bundle.clear()
            oxxolytics
                .setEvent(AnalyticsScreens.topUpScreenName)
                .trackAppEvent(
                    requireActivity(),
                    AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                )

            // The screen name is followed by pipe-separated key:value pairs. For example, a
            // revenue of 50.0 adds "|<revenueKey>:50.0" at the end.
            oxxolytics
                .setEvent(
                    "${AnalyticsScreens.topUpScreenName}" +
                            "|${AnalyticsKeys.skuKey}:${topUpPayment.sku}" +
                            "|${AnalyticsKeys.itemNameLabelKey}:${topUpPayment.itemName}" +
                            "|${AnalyticsKeys.sectionNameKey}:${topUpPayment.sectionName}" +
                            "|${AnalyticsKeys.carrierNameKey}:${topUpPayment.carrierName}" +
                            "|${AnalyticsKeys.revenueKey}:$revenue"
                )
                .trackAppEvent(
                    requireActivity(),
                    AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                )

            // The same SFMC custom event name is tracked on success and on a server error.
            val e = EventManager.customEvent(AnalyticsScreens.sfmcEventName)
            SFMCSdk.track(e)
        }

    // consume() returns the API error, which may be null, so every later use is null-safe.
    ui.showServerError
        ?.takeUnless { it.consumed }
        ?.let { serverError ->
            val apiError = serverError.consume()
            val amount = topUpPayment.topUpAmount?.toDouble() ?: 0.0
            val bundle =  Bundle()
            val revenue = amount.div(100)
            bundle.putDouble(AnalyticsKeys.revenueKey, revenue)
            // On a null error, toString() on a null message stores the text "null".
            bundle.putString(AnalyticsKeys.errorKey, apiError?.localizedMessage.toString())
            bundle.putString(AnalyticsKeys.carrierNameKey, topUpPayment.carrierName)
            bundle.putString(AnalyticsKeys.sectionNameKey, topUpPayment?.sectionName)
            bundle.putString(AnalyticsKeys.skuKey, topUpPayment?.sku)
            bundle.putString(AnalyticsKeys.itemNameKey, topUpPayment?.itemName)

            oxxolytics
                .setEventDetails(eventName = ServicesEvents.checkoutSubmitErrorTopup, params = bundle)
                .sendToProviders(
                    firebase = true,
                    appsFlyer = true
                )

            oxxolytics
                .setEvent(AnalyticsScreens.topUpScreenName)
                .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

            // This matches the success screen event but appends the error message as a final pair.
            oxxolytics
                .setEvent(
                    "${AnalyticsScreens.topUpScreenName}" +
                            "|${AnalyticsKeys.skuKey}:${topUpPayment.sku}" +
                            "|${AnalyticsKeys.itemNameLabelKey}:${topUpPayment.itemName}" +
                            "|${AnalyticsKeys.sectionNameKey}:${topUpPayment.sectionName}" +
                            "|${AnalyticsKeys.carrierNameKey}:${topUpPayment.carrierName}" +
                            "|${AnalyticsKeys.revenueKey}:$revenue" +
                            "|${AnalyticsKeys.errorKey}:${apiError?.localizedMessage}"
                )
                .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

            val e = EventManager.customEvent(AnalyticsScreens.sfmcEventName)
            SFMCSdk.track(e)
            // "error_mgo" shows the payment-failed screen, and the listed card or payment codes
            // show the payment-method error. Anything else, including a null error or code, gets
            // the generic error state. For example, "card_declined" goes to
            // showPaymentMethodError.
            when (apiError?.errorCode) {
                "error_mgo" -> {
                    showPaymentFailed(apiError?.localizedMessage.toString())
                }
                "error_fetch_infopayments",
                "error_fetch_address",
                "invalid_cvv",
                "suspected_fraud",
                "invalid_card_expiry_date",
                "error_card_maximum",
                "card_declined",
                "invalid_card",
                "restricted_card",
                "user_blocked",
                "insufficient_funds" -> {
                    showPaymentMethodError(apiError?.localizedMessage.toString())
                }
                else -> showErrorState()
            }
        }

    // A client error's contents are not read here. The error is only consumed, and then the
    // generic error state is shown.
    ui.showClientError
        ?.takeUnless { it.consumed }
        ?.let {
            it.consume()
            showErrorState()
        }
}
