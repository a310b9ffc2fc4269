/*
 * Hosts the login screen by placing a LoginFragment in the onboarding container, and reports a
 * cancelled result to its caller on back press.
 */
package com.lannenia.mioxxo.ui.onboarding

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.onboarding.LoginFragment
import tracking.ScreenTrackable

class LoginActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Sets RESULT_CANCELED and finishes, so an activity that started this one for a result sees a
     * cancel when the user backs out.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_activity)
        val fragment: Fragment = LoginFragment()
        // replace removes any fragment already in onboarding_container. commit is asynchronous, so
        // the fragment is attached later on the main thread rather than before this line returns.
        supportFragmentManager.beginTransaction().replace(R.id.onboarding_container, fragment).commit()
    }
}
