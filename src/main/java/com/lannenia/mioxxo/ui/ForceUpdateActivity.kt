/*
 * Shows a forced-update screen driven by two optional intent strings, a message and a store URL.
 * The message falls back to a default string resource, and the update button appears only when a
 * URL is given. Tapping the button sends an analytics event through the injected Tracker and then
 * opens the URL. Each onResume logs a Firebase screen-view, so returning to the screen counts
 * again.
 */
package com.lannenia.mioxxo.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R

import app.resources.ViewIds

import tracking.ScreenTrackable

import com.lannenia.mioxxo.utils.openUrl
import javax.inject.Inject

class ForceUpdateActivity : AppCompatActivity(), ScreenTrackable {


    /**
     * These are lateinit, so they must be injected before onResume or the first click, because
     * reading them unassigned throws.
     */
    @Inject lateinit var mTracker: Tracker
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)
        val updateUrl = intent.getStringExtra("UPDATE_URL")
        val updateMessage = intent.getStringExtra("UPDATE_MESSAGE")

        // A null message and an empty one both get the default paragraph.
        if (updateMessage.isNullOrEmpty()){
            findViewById<TextView>(ViewIds.forceUpdateDescription).text = getString(R.string.forceUpgradeScreen_paragraph)
        }else{
            findViewById<TextView>(ViewIds.forceUpdateDescription).text = updateMessage
        }

        // Without a URL the whole button layout is GONE, leaving the screen with no action.
        if (updateUrl.isNullOrEmpty()){
            findViewById<LinearLayout>(ViewIds.forceUpdateButtonLayout).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(ViewIds.forceUpdateButtonLayout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.updateNowButton).setOnClickListener {
                // The event is sent before openUrl, so it is recorded even when opening the URL
                // leaves the app.
                mTracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("main")
                        .setAction("update")
                        .build())
                openUrl(updateUrl)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "mainForceUpdate")
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }


}
