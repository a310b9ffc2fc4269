/*
 * Routes the parcel screen from the launching intent's extras to the injected ParcelNavigator
 * after the layout is set. The active-orders flag is checked first, so when both flags are present
 * the detail flag is ignored. When neither flag is present, only the layout is shown.
 */
package com.lannenia.mioxxo.ui.parcel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.parcel.ParcelNavigator
import tracking.ScreenTrackable

class ParcelActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: ParcelNavigator

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parcel)
        when {
            intent.hasExtra("GO_TO_ACTIVE_PARCEL_ORDERS") -> {
                navigator.showActiveOrders()
            }
            intent.hasExtra("GO_TO_PARCEL_DETAIL") -> {
                // A missing ID_SERVICE becomes an empty string rather than null, and both boolean
                // flags default to false when absent, so the navigator always receives non-null
                // values.
                val idService = intent.getStringExtra("ID_SERVICE") ?: ""
                val showRatingDialog = intent.getBooleanExtra("SHOW_RATING_DIALOG", false)
                val comeFromPush = intent.getBooleanExtra("COME_FROM_PUSH", false)
                navigator.showOrderDetail(idService, showRatingDialog, comeFromPush = comeFromPush)
            }
        }
    }
}
