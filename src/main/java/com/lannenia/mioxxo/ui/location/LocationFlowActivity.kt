/*
 * Runs the location flow: onCreate inflates the layout, reads the send-home flag from the intent
 * and has LocationNavigator show state selection. Hosted screens can read that flag through
 * isShouldSendHome and the caller's profile through getProfileData, both taken from the starting
 * intent. The activity also acts as the LocationNoticeDialog callback.
 */
package com.lannenia.mioxxo.ui.location

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.location.LocationNoticeDialog
import javax.inject.Inject
import app.location.flow.LocationNavigator
import tracking.ScreenTrackable

class LocationFlowActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector,
        LocationNoticeDialog.Callback {

    @Inject
    lateinit var locationNavigator: LocationNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Set only in onCreate, and false when the intent lacks EXTRA_SHOULD_SEND_HOME.
     */
    private var shouldSendHome: Boolean = false
    val isShouldSendHome get() = shouldSendHome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_flow)
        shouldSendHome = intent.getBooleanExtra(EXTRA_SHOULD_SEND_HOME, false)
        locationNavigator.showStateSelection()
    }

    override fun onSelectionShown() {
        supportFragmentManager.findFragmentByTag("LOCATION_SELECTION_FRAGMENT")
    }

    override fun onNoticeDismissed() {
    }

    /**
     * Looked up in the intent on every call, and returns null when no PROFILE_DATA extra was
     * supplied.
     */
    fun getProfileData(): UserProfile? {
        val profileData = intent.getParcelableExtra<UserProfile>("PROFILE_DATA")
        return if (profileData != null) profileData else null
    }

    companion object {
        /**
         * Key under which callers put the send-home boolean into the starting intent.
         */
        const val EXTRA_SHOULD_SEND_HOME = "shouldSendHome"
    }

}
