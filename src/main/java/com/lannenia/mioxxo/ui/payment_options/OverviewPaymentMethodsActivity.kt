/*
 * Shows the payment methods overview by setting the layout and then asking the injected
 * DialogNavigator to display it. androidInjector() returns the injected
 * DispatchingAndroidInjector, so objects hosted here can be injected through it.
 */
package com.lannenia.mioxxo.ui.payment_options

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import payment.options.DialogNavigator
import tracking.ScreenTrackable

class OverviewPaymentMethodsActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: DialogNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overview_payment_methods)
        // Runs on every creation, including recreation after a configuration change, because
        // savedInstanceState is not checked.
        navigator.showPaymentMethodsOverview()
    }


}
