/*
 * Hosts the quick payments flow. onCreate picks a screen from intent extras and passes it to the
 * injected navigator, while onActivityResult sends a signed-in user back to the home screen. Flags
 * are tested in order: general quick payments, then push payment, then a specific vertical. The
 * first true one wins, and with none set the activity stays open on its bare layout.
 */
package com.lannenia.mioxxo.ui.quick_payments

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.session.AppPreferences
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import intents.IntentFactory
import javax.inject.Inject
import navigation.AliasNavigator
import tracking.ScreenTrackable

class LanreLixActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var navigator: AliasNavigator

    @Inject
    lateinit var session: AppPreferences

    @set:Inject
    var fragmentInjector: DispatchingAndroidInjector<Fragment>? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 11 counts, and the result code is ignored. The session must also hold
        // a bearer token, otherwise the activity stays. CLEAR_TOP with NEW_TASK clears activities
        // above an existing home instance, and finish then removes this one as well.
        if (requestCode == 11 && session.hasBearerToken()) {
            startActivity(
                IntentFactory.createIntent(this, HomeActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_payments)

        val isLanreLix = intent.getBooleanExtra("GO_TO_QUICK_PAYMENTS", false)
        val isPushPayment = intent.getBooleanExtra("payment_is_push", false)
        val idBeneficiary = intent.getStringExtra("id_ben")
        val isSpecificQuickPayment = intent.getBooleanExtra("GO_TO_QUICK_PAYMENTS_SPECIFIC", false)
        val vertical = intent.getStringExtra("vertical")

        when {
            isLanreLix -> navigator.showLanreLix()
            // A missing beneficiary id or vertical is passed on as an empty string rather than
            // null.
            isPushPayment -> navigator.showPushPayment(idBeneficiary ?: "")
            isSpecificQuickPayment -> navigator.showSpecificVertical(vertical ?: "")
        }
    }
}
