/*
 * Opens the transaction history through the injected Navigator, choosing the variant from intent
 * extras. When the screen was reached from a push notification, it first logs an analytics event
 * with the push origin and tracks the screen, then asks for the history from that origin. A
 * rewards origin is forwarded without analytics, and any other launch shows the default history.
 */
package com.lannenia.mioxxo.ui.transaction_history

import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import navigation.Navigator
import tracking.ScreenTrackable

class TransactionHistoryActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_history)
        // Only the presence of each extra is checked, never its value; if both are present, the
        // push branch wins.
        if (this.intent.hasExtra("came_from_push_notification")) {
            val bundle = Bundle().apply {
                putString(
                    AnalyticsKeys.originKey(),
                    AnalyticsKeys.pushNotificationOrigin()
                )
            }
            oxxolytics.logEvent(AnalyticsEvents.EventNames.transactionHistoryFromPush(), bundle)
                .send(toAnalytics = true, toMarketing = true)
            oxxolytics.setEvent(AnalyticsScreens.AnalyticsScreenNames.transactionHistoryScreen())
                .trackAppEvent(
                    this,
                    AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                )
            // The extra's key doubles as the origin string passed to showHistoryFrom.
            navigator.showHistoryFrom("came_from_push_notification")
        } else if (this.intent.hasExtra("came_from_rewards")) {
            navigator.showHistoryFrom("came_from_rewards")
        } else {
            navigator.showHistory()
        }
    }
}
