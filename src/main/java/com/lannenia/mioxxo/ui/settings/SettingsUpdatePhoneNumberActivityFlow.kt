package com.lannenia.mioxxo.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import settingsnavigation.PhoneSettingsNavigator
import tracking.ScreenTrackable

/**
 * Changes the profile's phone number: the phone input, then the code check. VerifyPhoneFragment
 * sets RESULT_OK with the new number and finishes this activity.
 */
class SettingsUpdatePhoneNumberActivityFlow : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var navigator: PhoneSettingsNavigator

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_update_phone_number_flow)

        // On a re-creation the fragment manager restores the step that was showing.
        if (savedInstanceState == null) {
            navigator.showPhoneInput()
        }
    }
}
