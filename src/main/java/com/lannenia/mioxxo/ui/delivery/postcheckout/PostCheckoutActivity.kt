/*
 * Routes into the post-checkout screens through the injected PostCheckoutNavigator: active orders,
 * delivery status, receipt, rating or e-commerce order detail. onCreate first sends analytics when
 * the push-notification extra is present. It then checks the boolean extras in a fixed priority
 * and acts on only the first true one. A companion-level stack of (fragment class name, order id)
 * pairs is shared by every instance of this activity. The isXxxTop checks read it so the same
 * screen is not reopened for the same order. This class only reads the stack.
 */
package com.lannenia.mioxxo.ui.delivery.postcheckout

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.AnalyticsScreens.AnalyticsScreenName
import app.analytics3.Oxxolytics
import app.delivery.navigation2.PostCheckoutNavigator
import app.delivery.rating.DeliveryRatingFragment
import app.delivery.rating.DeliveryReceiptFragment
import app.delivery.rating.DeliveryStatusFragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tracking.ScreenTrackable
import java.util.Stack

class PostCheckoutActivity :
    AppCompatActivity(),
    ScreenTrackable,
    HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var postCheckoutNavigator: PostCheckoutNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var oxxolytics: Oxxolytics

    /**
     * Companion members live at class level, so backStack outlives any single activity instance
     * for as long as the process runs.
     */
    companion object {

        // Pairs of fragment class name and order id, the current one on top
        val backStack = Stack<Pair<String, String>>()

        /**
         * The emptiness check must come first because Stack.peek throws EmptyStackException on an
         * empty stack. It is true only when the top pair names DeliveryStatusFragment with the
         * same order id.
         */
        fun isOrderTrackingTop(orderId: String): Boolean =
            backStack.isNotEmpty() && backStack.peek().first == DeliveryStatusFragment::class.java.name && backStack.peek().second == orderId

        /**
         * Same rule for the receipt screen. For example, top ("…DeliveryReceiptFragment", "A1")
         * gives true for "A1" and false for "B2".
         */
        fun isReceiptTop(orderId: String): Boolean = if (backStack.isEmpty()) {
            false
        } else backStack.peek().first == DeliveryReceiptFragment::class.java.name && backStack.peek().second == orderId

        /**
         * Same rule for the rating screen. An empty stack returns false before peek is reached.
         */
        fun isRatingTop(orderId: String): Boolean = if (backStack.isEmpty()) {
            false
        } else backStack.peek().first == DeliveryRatingFragment::class.java.name && backStack.peek().second == orderId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_checkout)
        // Only the key's presence is tested. The same key is later read as a boolean for
        // cameFromPush, so an extra set to false still sends both analytics calls.
        if (intent.hasExtra("came_from_push_notification")) {
            val params = Bundle()
            params.putString(
                AnalyticsKeys.TRACKING_KEY,
                AnalyticsKeys.TRACKING_VALUE
            )
            // Sends the push-notification event with the tracking key set and both send flags on,
            // then logs the order-status screen.
            this.oxxolytics.setEventDetails(
                AnalyticsEvents.PUSHNOTIFICATION,
                params
            ).sendEvent(
                shouldSendFirebaseAnalytics = true,
                shouldTriggerBranch = true
            )
            this.oxxolytics.setEvent(AnalyticsScreens.ORDERSTATUS)
                .trackAppEvent(this, AnalyticsScreenName.TRACKSCREENNAME)
        }

        val goToActiveOrders = intent.getBooleanExtra("GO_TO_ACTIVE_ORDERS", false)
        val goToLiveWidgetStatus = intent.getBooleanExtra("GO_TO_LIVE_WIDGET_STATUS", false)
        val goToDeliveryReceipt = intent.getBooleanExtra("GO_TO_DELIVERY_RECEIPT", false)
        val goToDeliveryRating = intent.getBooleanExtra("GO_TO_DELIVERY_RATING", false)
        val experiencesExclusives = intent.getBooleanExtra("EXPERIENCES_EXCLUSIVES", false)
        val returnToStores = intent.getBooleanExtra("RETURN_TO_STORES", false)
        val fromHistorial = intent.getBooleanExtra("FROM_HISTORIAL", false)
        val goToChat = intent.getBooleanExtra("GO_TO_CHAT", false)
        // The extras bundle may be null, so the safe call plus elvis keeps orderID non-null for
        // the stack comparisons and the navigator.
        val orderID = intent.extras?.getString("ORDER_ID") ?: ""

        // Priority order: active orders, live status, receipt, rating, exclusive experiences. Only
        // the first true flag is acted on, and with none set nothing is opened.
        if (goToActiveOrders) {
            postCheckoutNavigator.navigateToActiveOrders()
        } else {
            if (goToLiveWidgetStatus) {
                // If the status screen for this order is already on top, the activity finishes
                // instead of stacking a duplicate. The receipt and rating branches below do
                // nothing in the same case.
                if (!isOrderTrackingTop(orderID)) {
                    postCheckoutNavigator.navigateToDeliveryStatus(
                        orderID,
                        cameFromPush = intent.getBooleanExtra(
                            "came_from_push_notification",
                            false
                        ),
                        cameFromHistorial = fromHistorial,
                        goToChat = goToChat,
                        returnToStores = returnToStores
                    )
                } else finish()
            } else {
                if (goToDeliveryReceipt) {
                    if (!isReceiptTop(orderID)) {
                        postCheckoutNavigator.navigateToReceipt(orderID, true)
                    }
                } else {
                    if (goToDeliveryRating) {
                        if (!isRatingTop(orderID)) {
                            // Rating passes fromHistorial through, while the receipt call above
                            // always passes true.
                            postCheckoutNavigator.navigateToRating(orderID, fromHistorial)
                        }
                    } else {
                        if (experiencesExclusives) {
                            postCheckoutNavigator.navigateToEcommerceOrderDetail(orderID, true)
                        }
                    }
                }
            }
        }
    }
}
