/*
 * Starts the add-card step of the payment options flow and registers the device with the Conekta
 * SDK. onCreate reads the service type and an optional origin string from the intent and hands
 * both to PaymentOptionsNavigator. It then sets the SDK public key and collects device data, in
 * that order.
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
import io.conekta.conektasdk.Conekta
import javax.inject.Inject
import payment.options.PaymentOptionsNavigator
import payment.options.ServiceType
import tracking.ScreenTrackable

class PaymentOptionsActivityFlow : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: PaymentOptionsNavigator

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_options_flow)

        // The caller must put a ServiceType under the "flow" key, or this non-null cast fails and
        // creation stops before the navigator is called.
        val serviceType = intent.getSerializableExtra(PAYMENT_OPTIONS_FLOW_TYPE)  as ServiceType
        // This is null when the extra is absent and is passed to the navigator unchanged.
        val comFromOverviewPayment = intent.getStringExtra("COME_FROM_OVERVIEWPAYMENT")
        navigator.navigateToAddCard(serviceType, comFromOverviewPayment)

        // Errors here are printed and ignored
        try {
            // The key is set before collectDevice so that collection runs with it configured. An
            // exception from either call is only printed, so navigation already started above
            // continues.
            Conekta.setPublicKey("PUBLIC_KEY_PLACEHOLDER")
            Conekta.collectDevice(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * This key is private, so the code that builds the intent must use the same literal
         * string.
         */
        private const val PAYMENT_OPTIONS_FLOW_TYPE = "flow"
    }
}
