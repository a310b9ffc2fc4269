/*
 * Hosts the checkout flow: onCreate reads three boolean extras and has the injected
 * CheckoutNavigator show the cart. The checkout fragment reports edits through onCartChanged,
 * which sets resultOk so that finish hands RESULT_OK back to the caller. The navigator is a
 * lateinit field read in onCreate, so it must be injected before onCreate runs.
 */
package com.lannenia.mioxxo.ui.delivery.checkout

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.checkout.navigation.CheckoutNavigator
import app.checkout2.CheckoutFragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tracking.ScreenTrackable

class CheckoutFlowActivity :
    AppCompatActivity(),
    ScreenTrackable,
    HasAndroidInjector,
    CheckoutFragment.CheckoutListener {

    /**
     * Starts false and only onCartChanged sets it. Once set it stays true for this instance, so
     * every later finish reports RESULT_OK.
     */
    private var resultOk = false

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var navigator: CheckoutNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun finish() {
        // With no cart change no result is set, so the caller gets Android's default,
        // RESULT_CANCELED.
        if (resultOk) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
        // Runs after super.finish so the exit slides down instead of using the default transition.
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout_flow)

        val comeFromEcommerce = intent.getBooleanExtra("COME_FROM_ECOMMERCE_BEHAVIOR", false)
        val oxxoPayAvailable = intent.getBooleanExtra("OXXO_PAY_AVAILABLE", false)
        val availableCard = intent.getBooleanExtra("AVAILABLE_CARD", false)
        // When this flag is false the other two extras are read but not used, and the no-argument
        // showMyCart opens the cart.
        if (comeFromEcommerce) {
            navigator.showMyCart(
                comeFromEcommerceBehavior = comeFromEcommerce,
                oxxoPayAvailable = oxxoPayAvailable,
                availableCard = availableCard
            )
        } else {
            navigator.showMyCart()
        }
    }

    override fun onCartChanged() {
        resultOk = true
    }

}
