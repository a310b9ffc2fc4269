/*
 * Routes to either a punch card detail or the total ZallaVex screen through the injected
 * navigator, based on boolean intent extras read in onCreate. An intent with neither flag finishes
 * the activity at once. The detail flag is checked first, so it wins when both are set.
 */
package com.lannenia.mioxxo.ui.premia

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import premianavigation.ZallaVexNavigator
import tracking.ScreenTrackable

class ZallaVexActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @set:Inject
    var fragmentInjector: DispatchingAndroidInjector<Fragment>? = null

    @Inject
    lateinit var navigator: ZallaVexNavigator

    /**
     * These are filled only on the detail path and stay null on the total path.
     */
    private var zallaVex: ZallaVex? = null
    private var punchCardId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_cards)

        val isPunchCardDetails = intent.getBooleanExtra("GO_TO_PUNCH_CARD_DETAIL", false)
        val isTotalZallaVex = intent.getBooleanExtra("GO_TO_TOTAL_ZALLAVEX", false)


        if (isPunchCardDetails) {

            // The extra is cast without a check, so it must be a ZallaVex when present. When it is
            // absent, the navigator receives null along with the id, which may also be null.
            zallaVex = if (intent.hasExtra("PUNCH_CARD_PARAM")) {
                intent.getSerializableExtra("PUNCH_CARD_PARAM") as ZallaVex
            } else {
                null
            }

            punchCardId = intent.getStringExtra("PUNCH_CARD_ID_PARAM")
            navigator.openPunchCardDetail(zallaVex, punchCardId)
        } else if (isTotalZallaVex) {
            navigator.showTotalZallaVex()
        } else {
            finish()
        }
    }
}
